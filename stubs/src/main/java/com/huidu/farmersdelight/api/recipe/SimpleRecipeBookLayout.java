// Replacement for FarmersDelight's API: a recipe book layout, read from a gui.yml section.
package com.huidu.farmersdelight.api.recipe;

import com.huidu.farmersdelight.api.gui.GuiItems;
import com.huidu.farmersdelight.api.text.FarmersDelightText;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.kyori.adventure.text.Component;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;

public record SimpleRecipeBookLayout(Component title, int rows, List<String> layout, Map<Character, String> legend,
                                     Map<String, ItemStack> items) implements RecipeBookLayout {

    /** Each part missing from the section is taken from the fallback. */
    public static SimpleRecipeBookLayout fromConfig(ConfigurationSection section, SimpleRecipeBookLayout fallback) {
        if (section == null) {
            return fallback;
        }
        List<String> layout = section.getStringList("layout");
        Map<Character, String> legend = new HashMap<>();
        ConfigurationSection legendSection = section.getConfigurationSection("legend");
        for (String key : legendSection == null ? List.<String>of() : legendSection.getKeys(false)) {
            legend.put(key.charAt(0), legendSection.getString(key));
        }
        Map<String, ItemStack> items = new HashMap<>();
        ConfigurationSection itemsSection = section.getConfigurationSection("items");
        for (String key : itemsSection == null ? List.<String>of() : itemsSection.getKeys(false)) {
            ItemStack item = GuiItems.build(itemsSection.getConfigurationSection(key));
            if (item != null) {
                items.put(key, item);
            }
        }
        return new SimpleRecipeBookLayout(
                section.isString("title") ? FarmersDelightText.deserializeGlyphsTitle(section.getString("title")) : fallback.title(),
                section.getInt("rows", fallback.rows()),
                layout.isEmpty() ? fallback.layout() : layout,
                legend.isEmpty() ? fallback.legend() : Map.copyOf(legend),
                items.isEmpty() ? fallback.items() : Map.copyOf(items));
    }
}
