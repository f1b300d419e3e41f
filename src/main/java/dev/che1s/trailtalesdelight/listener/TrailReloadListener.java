/*
 * Forwards each Farmer's Delight reload event to the plugin's reloadAddon and passes on the
 * event's reason, so this addon is reloaded explicitly whenever the wider ecosystem reloads.
 */
package dev.che1s.trailtalesdelight.listener;

import com.huidu.farmersdelight.api.event.FarmersDelightReloadEvent;

import dev.che1s.trailtalesdelight.TrailTalesDelightPlugin;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

/** Receives Farmer's Delight ecosystem reloads and reloads this addon explicitly. */
public final class TrailReloadListener implements Listener {
    private final TrailTalesDelightPlugin plugin;

    public TrailReloadListener(TrailTalesDelightPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onFarmersDelightReload(FarmersDelightReloadEvent event) {
        plugin.reloadAddon(event.getReason());
    }
}
