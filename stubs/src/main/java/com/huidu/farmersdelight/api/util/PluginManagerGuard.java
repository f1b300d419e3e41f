// Replacement for FarmersDelight's API: refuses console commands that make a plugin manager
// reload, unload or disable the named plugin, which would leave its registrations behind.
package com.huidu.farmersdelight.api.util;

import java.util.Locale;
import java.util.Set;
import java.util.logging.Logger;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.server.ServerCommandEvent;

public final class PluginManagerGuard implements Listener {
    private static final Set<String> MANAGERS = Set.of("plugman", "plm", "plugmanx", "pluginmanager");
    private static final Set<String> ACTIONS = Set.of("reload", "unload", "disable", "restart");

    private final String pluginName;

    public PluginManagerGuard(String pluginName) {
        this.pluginName = pluginName;
    }

    @EventHandler(priority = EventPriority.LOWEST, ignoreCancelled = true)
    public void onServerCommand(ServerCommandEvent event) {
        String[] words = event.getCommand().replaceFirst("^/", "").toLowerCase(Locale.ROOT).split("\\s+");
        if (words.length >= 3 && MANAGERS.contains(words[0]) && ACTIONS.contains(words[1])
                && words[2].equalsIgnoreCase(pluginName)) {
            event.setCancelled(true);
            Logger.getLogger("FarmersDelight").warning("Refused '" + event.getCommand() + "': " + pluginName
                    + " cannot be reloaded, unloaded or disabled by a plugin manager; restart the server instead.");
        }
    }
}
