// Replacement for FarmersDelight's API: the cooking-pot recipes of the CraftEngine packs' `cooking_recipes:`.
package com.huidu.farmersdelight.api.recipe;

import com.huidu.farmersdelight.api.item.FarmersDelightItems;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.logging.Logger;

import net.momirealms.craftengine.core.pack.PackManager;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;

public final class FarmersDelightRecipes {
    private static final Map<String, RecipeInfo> COOKING_POT = new ConcurrentSkipListMap<>();

    private FarmersDelightRecipes() {}

    public static void load(File resources) {
        COOKING_POT.clear();
        for (YamlConfiguration file : PackManager.read(resources)) {
            ConfigurationSection recipes = file.getConfigurationSection("cooking_recipes");
            for (String id : recipes == null ? List.<String>of() : recipes.getKeys(false)) {
                ConfigurationSection recipe = recipes.getConfigurationSection(id);
                ItemStack result = FarmersDelightItems.create(recipe.getString("result", ""));
                if (result == null) {
                    Logger.getLogger("FarmersDelight").warning("Recipe " + id + " has an unknown result");
                    continue;
                }
                result.setAmount(recipe.getInt("result-count", 1));
                String container = recipe.getString("container");
                COOKING_POT.put(id, new RecipeInfo(id, "cooking_pot", recipe.getStringList("ingredients"),
                        List.of(result), container == null ? null : FarmersDelightItems.create(container),
                        recipe.getStringList("tools"), recipe.getInt("cook-time", 200)));
            }
        }
    }

    public static List<String> cookingPotRecipeIds() {
        return new ArrayList<>(COOKING_POT.keySet());
    }

    public static RecipeInfo cookingPotRecipe(String id) {
        return COOKING_POT.get(id);
    }
}
