/*
 * Runs the Farmer's Delight config updater on this plugin's config.yml with a fixed policy. That
 * policy marks the comfort and nourishment food-effect sections as registry sections. Any failure
 * becomes a logged warning instead of an exception.
 */
package dev.che1s.trailtalesdelight.config;

import com.huidu.farmersdelight.api.config.ConfigFileUpdater;
import com.huidu.farmersdelight.api.config.ConfigUpdatePolicy;

import dev.che1s.trailtalesdelight.util.AddonLang;

import org.bukkit.plugin.java.JavaPlugin;

/** Updates the main config, treating the food-effect sections as registry sections. */
public final class TrailConfigBootstrap {
    /**
     * Built once and shared by every update call; both food-effect paths go to the updater as
     * registry sections.
     */
    private static final ConfigUpdatePolicy POLICY = ConfigUpdatePolicy.builder()
        .registrySection("food-effects.comfort", "food-effects.nourishment")
        .build();

    private final JavaPlugin plugin;

    public TrailConfigBootstrap(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    /** Updates config.yml, logging a warning if the update fails. */
    public void updateConfig() {
        try {
            ConfigFileUpdater.updateMainConfig(plugin, POLICY);
        } catch (Exception exception) {
            // String.valueOf makes an exception with no message print as the text null.
            plugin.getLogger().warning(AddonLang.get(
                "plugin.config_update_failed",
                "Could not update config.yml: {error}",
                "error", String.valueOf(exception.getMessage())
            ));
        }
    }

}
