// Replacement for FarmersDelight's API: null-safe reads of a configuration section.
package com.huidu.farmersdelight.api.config;

import java.util.List;

import org.bukkit.configuration.ConfigurationSection;

public final class ConfigSectionReader {
    private ConfigSectionReader() {}

    public static String optionalString(ConfigurationSection section, String path) {
        return optionalString(section, path, null);
    }

    public static String optionalString(ConfigurationSection section, String path, String def) {
        return section == null ? def : section.getString(path, def);
    }

    public static List<String> optionalStringList(ConfigurationSection section, String path) {
        return section == null ? List.of() : section.getStringList(path);
    }
}
