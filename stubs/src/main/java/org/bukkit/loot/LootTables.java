// Stand-in for the Paper API: the vanilla loot tables this plugin and its tests name.
package org.bukkit.loot;

import org.bukkit.NamespacedKey;

public enum LootTables implements LootTable {
    DESERT_WELL_ARCHAEOLOGY("archaeology/desert_well"),
    DESERT_PYRAMID_ARCHAEOLOGY("archaeology/desert_pyramid");

    private final NamespacedKey key;

    LootTables(String path) {
        this.key = new NamespacedKey("minecraft", path);
    }

    @Override
    public NamespacedKey getKey() {
        return key;
    }
}
