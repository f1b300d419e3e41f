// Replacement for FarmersDelight's API: a category of FarmersDelight's recipe book.
package com.huidu.farmersdelight.api.recipe;

import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.inventory.ItemStack;

public interface RecipeType {
    String id();

    Component title();

    ItemStack icon();

    List<ViewableRecipe> recipes();

    RecipeBookLayout listLayout();

    RecipeBookLayout detailLayout();
}
