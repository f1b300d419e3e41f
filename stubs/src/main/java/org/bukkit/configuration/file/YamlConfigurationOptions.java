// Stand-in for the Paper API: the options bStats sets on its configuration.
package org.bukkit.configuration.file;

public class YamlConfigurationOptions {
    private String header;

    public String header() {
        return header;
    }

    public YamlConfigurationOptions header(String header) {
        this.header = header;
        return this;
    }

    // Defaults are written into the section as they are added, so there is nothing left to copy.
    public YamlConfigurationOptions copyDefaults(boolean copy) {
        return this;
    }
}
