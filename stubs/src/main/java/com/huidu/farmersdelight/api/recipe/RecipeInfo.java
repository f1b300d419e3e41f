// Replacement for FarmersDelight's API: a station recipe as FarmersDelight loaded it.
package com.huidu.farmersdelight.api.recipe;

import java.util.List;

import org.bukkit.inventory.ItemStack;

/** Ingredients are ids, `#tag`s or `a|b` alternatives; container may be null. */
public record RecipeInfo(String id, String type, List<String> ingredients, List<ItemStack> results,
                         ItemStack container, List<String> tools, int cookTimeTicks) {
}
