// Stand-in for CraftEngine: loads the items and blocks of every pack under plugins/CraftEngine/resources.
package net.momirealms.craftengine.core.pack;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;
import java.util.stream.Stream;

import net.momirealms.craftengine.bukkit.api.CraftEngineItems.CustomItem;
import net.momirealms.craftengine.core.block.BlockDefinition;
import net.momirealms.craftengine.core.block.behavior.BlockBehaviorFactory;
import net.momirealms.craftengine.core.block.behavior.BlockBehaviors;
import net.momirealms.craftengine.core.block.property.IntegerProperty;
import net.momirealms.craftengine.core.util.ConfigSection;
import net.momirealms.craftengine.core.util.Key;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

public final class PackManager {
    public static final Map<Key, CustomItem> ITEMS = new ConcurrentHashMap<>();
    public static final Map<Key, BlockDefinition> BLOCKS = new ConcurrentHashMap<>();
    private static final Logger LOGGER = Logger.getLogger("CraftEngine");

    private PackManager() {}

    /** Every resources/<pack>/configuration/**.yml file. */
    public static List<YamlConfiguration> read(File resources) {
        List<YamlConfiguration> files = new ArrayList<>();
        File[] packs = resources.listFiles(File::isDirectory);
        for (File pack : packs == null ? new File[0] : packs) {
            Path configuration = pack.toPath().resolve("configuration");
            if (!Files.isDirectory(configuration)) {
                continue;
            }
            try (Stream<Path> paths = Files.walk(configuration)) {
                paths.filter(path -> path.toString().endsWith(".yml")).sorted()
                        .forEach(path -> files.add(YamlConfiguration.loadConfiguration(path.toFile())));
            } catch (IOException exception) {
                LOGGER.warning("Could not read pack " + pack + ": " + exception.getMessage());
            }
        }
        return files;
    }

    public static void load(File resources) {
        ITEMS.clear();
        BLOCKS.clear();
        for (YamlConfiguration file : read(resources)) {
            ConfigurationSection items = section(file, "items");
            for (String id : items.getKeys(false)) {
                ConfigurationSection item = items.getConfigurationSection(id);
                // Material in this stub lists only some values, so a material that Paper knows but
                // this list lacks throws IllegalArgumentException here.
                ITEMS.put(Key.of(id), new CustomItem(Key.of(id), Material.valueOf(item.getString("material", "PAPER").toUpperCase(Locale.ROOT)),
                        item.getStringList("settings.tags")));
            }
            ConfigurationSection blocks = section(file, "blocks");
            for (String id : blocks.getKeys(false)) {
                try {
                    BLOCKS.put(Key.of(id), block(id, blocks.getConfigurationSection(id)));
                } catch (RuntimeException exception) {
                    LOGGER.warning("Skipped block " + id + ": " + exception.getMessage());
                }
            }
        }
        LOGGER.info("Loaded " + ITEMS.size() + " items and " + BLOCKS.size() + " blocks");
    }

    private static BlockDefinition block(String id, ConfigurationSection block) {
        BlockDefinition definition = new BlockDefinition(Key.of(id));
        ConfigurationSection properties = section(block, "states.properties");
        for (String name : properties.getKeys(false)) {
            String[] range = properties.getString(name + ".range", "0~0").split("~");
            int min = Integer.parseInt(range[0].trim());
            definition.properties().put(name, new IntegerProperty(name, min, Integer.parseInt(range[1].trim()),
                    properties.getInt(name + ".default", min)));
        }
        ConfigurationSection behavior = block.getConfigurationSection("behavior");
        if (behavior != null) {
            String type = behavior.getString("type", "");
            BlockBehaviorFactory<?> factory = BlockBehaviors.factory(Key.of(type));
            if (factory == null) {
                throw new IllegalArgumentException("no behavior type '" + type + "' is registered");
            }
            definition.behavior(factory.create(definition, new ConfigSection("blocks." + id + ".behavior", behavior)));
        }
        return definition;
    }

    private static ConfigurationSection section(ConfigurationSection parent, String path) {
        ConfigurationSection section = parent.getConfigurationSection(path);
        // Bukkit's ConfigurationSection is an interface and cannot be constructed; here it is a
        // class, and an empty one is used for a missing section.
        return section == null ? new ConfigurationSection() : section;
    }
}
