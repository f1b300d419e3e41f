// Stand-in for the Paper API: the plugin.yml of a plugin jar.
package org.bukkit.plugin;

import io.papermc.paper.plugin.configuration.PluginMeta;

import org.bukkit.configuration.ConfigurationSection;

public final class PluginDescriptionFile implements PluginMeta {
    private final ConfigurationSection yaml;

    /**
     * No checks are made here; Bukkit rejects a plugin.yml that lacks a name, version or main.
     */
    public PluginDescriptionFile(ConfigurationSection yaml) {
        this.yaml = yaml;
    }

    public String getName() {
        return yaml.getString("name");
    }

    @Override
    public String getVersion() {
        return yaml.getString("version");
    }

    public String getMain() {
        return yaml.getString("main");
    }
}
