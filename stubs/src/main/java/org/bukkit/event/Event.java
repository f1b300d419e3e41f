// Stand-in for the Paper API: events are dispatched by the stand-in PluginManager.
package org.bukkit.event;

public abstract class Event {
}
