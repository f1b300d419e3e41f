// Replacement for FarmersDelight's API: every plugin is enabled and FarmersDelight is ready.
package com.huidu.farmersdelight.api.event;

import org.bukkit.event.Event;

public class FarmersDelightWarmupEvent extends Event {
}
