// Stand-in for the Paper API: the materials this plugin, its pack and its recipes name.
package org.bukkit;

/**
 * Paper lists far more materials.
 */
public enum Material {
    AIR, ARROW, BAKED_POTATO, BARRIER, BOWL, BREAD, CARROT, CAULDRON, CHERRY_LEAVES, DECORATED_POT, FURNACE,
    GRAY_STAINED_GLASS_PANE, IRON_SWORD, LIGHT_GRAY_STAINED_GLASS_PANE, MILK_BUCKET, PAPER, PINK_PETALS,
    SNIFFER_EGG, SWEET_BERRIES;

    public boolean isAir() {
        return this == AIR;
    }
}
