// Replacement for FarmersDelight's API: a recipe book menu: title, rows, slot layout and its legend.
package com.huidu.farmersdelight.api.recipe;

import java.util.List;
import java.util.Map;

import net.kyori.adventure.text.Component;

import org.bukkit.inventory.ItemStack;

public interface RecipeBookLayout {
    Component title();

    int rows();

    List<String> layout();

    Map<Character, String> legend();

    Map<String, ItemStack> items();
}
