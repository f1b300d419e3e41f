// Replacement for FarmersDelight's API: one recipe as the recipe book shows it.
package com.huidu.farmersdelight.api.recipe;

import java.util.List;
import java.util.Map;

import net.kyori.adventure.text.Component;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public interface ViewableRecipe {
    String id();

    List<ItemStack> inputs();

    List<ItemStack> listInputs();

    ItemStack result();

    /** Items for the legend slots other than ingredient and result, by slot name. */
    Map<String, List<ItemStack>> displaySlots();

    List<Component> infoLines(Player viewer);
}
