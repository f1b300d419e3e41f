// Stand-in for CraftEngine: the configuration a behaviour factory is given, with its path in the pack.
package net.momirealms.craftengine.core.util;

import org.bukkit.configuration.ConfigurationSection;

public record ConfigSection(String path, ConfigurationSection values) {

    public String getString(String key, String def) {
        return values.getString(key, def);
    }

    public int getInt(String key, int def) {
        return values.getInt(key, def);
    }
}
