// Replacement for FarmersDelight's API: adds the bundled config.yml's new keys to the user's file.
package com.huidu.farmersdelight.api.config;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public final class ConfigFileUpdater {
    private ConfigFileUpdater() {}

    public static void updateMainConfig(JavaPlugin plugin, ConfigUpdatePolicy policy) throws IOException {
        YamlConfiguration bundled;
        try (InputStream in = plugin.getResource("config.yml")) {
            if (in == null) {
                throw new IOException("the plugin jar holds no config.yml");
            }
            bundled = YamlConfiguration.loadConfiguration(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        File file = new File(plugin.getDataFolder(), "config.yml");
        YamlConfiguration user = YamlConfiguration.loadConfiguration(file);
        boolean changed = false;
        for (String key : bundled.getKeys(true)) {
            boolean userRegistry = policy.registrySections().stream()
                    .anyMatch(section -> key.startsWith(section + ".") && user.isSet(section));
            if (!userRegistry && bundled.getConfigurationSection(key) == null && !user.isSet(key)) {
                user.set(key, bundled.get(key));
                changed = true;
            }
        }
        if (changed) {
            user.save(file);
        }
    }
}
