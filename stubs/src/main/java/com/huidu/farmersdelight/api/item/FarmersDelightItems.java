// Replacement for FarmersDelight's API: items by id, CraftEngine's first, then vanilla ones.
package com.huidu.farmersdelight.api.item;

import java.util.Locale;

import net.momirealms.craftengine.bukkit.api.CraftEngineItems;
import net.momirealms.craftengine.core.util.Key;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public final class FarmersDelightItems {
    private static final String KNIVES = "farmersdelight:tools/knives";

    private FarmersDelightItems() {}

    public static ItemStack create(String id) {
        Key key = Key.of(id);
        CraftEngineItems.CustomItem custom = CraftEngineItems.byId(key);
        if (custom != null) {
            return custom.buildItemStack();
        }
        if (!"minecraft".equals(key.namespace())) {
            return null;
        }
        try {
            // Material here lists only a few values, so a valid vanilla id outside them, such as
            // minecraft:stone, gives null where Paper would build the item.
            return new ItemStack(Material.valueOf(key.value().toUpperCase(Locale.ROOT)));
        } catch (IllegalArgumentException exception) {
            return null;
        }
    }

    public static ItemStack createOrFallback(String id, Material fallback) {
        ItemStack item = create(id);
        return item == null ? new ItemStack(fallback) : item;
    }

    public static boolean isKnife(ItemStack item) {
        Key id = CraftEngineItems.getCustomItemId(item);
        return id != null && CraftEngineItems.byId(id).tags().contains(KNIVES);
    }
}
