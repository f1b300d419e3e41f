// Replacement for FarmersDelight's API: a menu item from material, item_model, name and hide-tooltip.
package com.huidu.farmersdelight.api.gui;

import com.huidu.farmersdelight.api.text.FarmersDelightText;

import java.util.Locale;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public final class GuiItems {
    private GuiItems() {}

    public static ItemStack build(ConfigurationSection section) {
        if (section == null) {
            return null;
        }
        Material material;
        try {
            material = Material.valueOf(section.getString("material", "").toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException exception) {
            return null;
        }
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        if (meta == null) {
            return item;
        }
        if (section.isString("item_model")) {
            meta.setItemModel(NamespacedKey.fromString(section.getString("item_model")));
        }
        if (section.isString("name")) {
            meta.displayName(FarmersDelightText.deserializeGlyphsTitle(section.getString("name")));
        }
        meta.setHideTooltip(section.getBoolean("hide-tooltip", false));
        item.setItemMeta(meta);
        return item;
    }
}
