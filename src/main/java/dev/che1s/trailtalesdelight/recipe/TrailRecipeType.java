/*
 * Presents the addon's cooking pot recipes as one recipe-book category. The title and both layouts
 * come from a TrailRecipeBookConfig supplied through setBook. Until one is set, the title falls
 * back to a translatable key and the layouts are null. recipes() keeps only the cooking pot recipe
 * IDs in the addon namespace and wraps each in a view record. That record turns ingredient
 * strings, results, the container and tools into display items and info lines.
 */
package dev.che1s.trailtalesdelight.recipe;

import com.huidu.farmersdelight.api.item.FarmersDelightItems;
import com.huidu.farmersdelight.api.recipe.FarmersDelightRecipes;
import com.huidu.farmersdelight.api.recipe.RecipeBookLayout;
import com.huidu.farmersdelight.api.recipe.RecipeInfo;
import com.huidu.farmersdelight.api.recipe.RecipeType;
import com.huidu.farmersdelight.api.recipe.ViewableRecipe;

import dev.che1s.trailtalesdelight.util.AddonLang;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public final class TrailRecipeType implements RecipeType {

    public static final String ID = "trailandtales_delight:trail_recipes";
    private static final String NS = "trailandtales_delight:";

    /**
     * The field is volatile so a config set from another thread becomes visible. Every getter
     * copies it into a local once, so the null check and the use see the same instance.
     */
    private volatile TrailRecipeBookConfig book;

    public void setBook(TrailRecipeBookConfig book) {
        this.book = book;
    }

    @Override
    public String id() {
        return ID;
    }

    @Override
    public Component title() {
        TrailRecipeBookConfig current = book;
        return current == null
                ? Component.translatable("block.trailandtales_delight.pottery_cooking_pot")
                : current.categoryTitle();
    }

    @Override
    public ItemStack icon() {
        // DECORATED_POT is passed as the fallback material for when the custom pot item cannot be
        // produced. Any lore is then cleared from the icon.
        ItemStack icon = FarmersDelightItems.createOrFallback(
                NS + "pottery_cooking_pot", Material.DECORATED_POT);
        ItemMeta meta = icon.getItemMeta();
        if (meta != null) {
            meta.lore(null);
            icon.setItemMeta(meta);
        }
        return icon;
    }

    @Override
    public List<ViewableRecipe> recipes() {
        List<ViewableRecipe> result = new ArrayList<>();
        for (String recipeId : FarmersDelightRecipes.cookingPotRecipeIds()) {
            if (!belongsToThisAddon(recipeId)) {
                continue;
            }
            RecipeInfo info = FarmersDelightRecipes.cookingPotRecipe(recipeId);
            if (info != null) {
                result.add(new TrailViewableRecipe(info));
            }
        }
        return List.copyOf(result);
    }

    @Override
    public RecipeBookLayout listLayout() {
        TrailRecipeBookConfig current = book;
        return current == null ? null : current.list();
    }

    @Override
    public RecipeBookLayout detailLayout() {
        TrailRecipeBookConfig current = book;
        return current == null ? null : current.detail();
    }

    /**
     * Example: "trailandtales_delight:soup" passes, while "farmersdelight:soup" and null do not.
     */
    private static boolean belongsToThisAddon(String id) {
        if (id == null) {
            return false;
        }
        return id.startsWith(NS);
    }

    private record TrailViewableRecipe(RecipeInfo recipe) implements ViewableRecipe {

        @Override
        public String id() {
            return recipe.id();
        }

        @Override
        public List<ItemStack> inputs() {
            // Example: "a:b|c:d" shows only "a:b", and "#tag|a:b" is dropped entirely even though
            // a plain alternative follows it. Items that are null or air are omitted too, so the
            // list can be shorter than the ingredient list.
            List<ItemStack> items = new ArrayList<>();
            for (String ingredient : recipe.ingredients()) {
                // Only the first alternative is shown; tag ingredients are skipped.
                String firstChoice = ingredient.split("\\|", 2)[0];
                if (firstChoice.startsWith("#")) {
                    continue;
                }
                ItemStack item = FarmersDelightItems.create(firstChoice);
                if (item != null && !item.getType().isAir()) {
                    items.add(item);
                }
            }
            return List.copyOf(items);
        }

        @Override
        public List<ItemStack> listInputs() {
            return inputs();
        }

        @Override
        public ItemStack result() {
            // A recipe with no results yields an AIR stack rather than null. Otherwise the first
            // result is cloned so the viewer cannot change the stored stack.
            if (recipe.results().isEmpty()) {
                return new ItemStack(Material.AIR);
            }
            return recipe.results().getFirst().clone();
        }

        @Override
        public Map<String, List<ItemStack>> displaySlots() {
            // The keys "return" and "tool" match the detail legend entries for C and T. Whenever a
            // recipe lists any tool, the slot shows the cherry iron knife, whatever tool is
            // actually listed.
            Map<String, List<ItemStack>> slots = new LinkedHashMap<>();
            if (recipe.container() != null && !recipe.container().getType().isAir()) {
                slots.put("return", List.of(recipe.container().clone()));
            }
            if (!recipe.tools().isEmpty()) {
                ItemStack knife = FarmersDelightItems.create("trailandtales_delight:cherry_iron_knife");
                if (knife != null && !knife.getType().isAir()) {
                    slots.put("tool", List.of(knife));
                }
            }
            return Map.copyOf(slots);
        }

        @Override
        public List<Component> infoLines(Player viewer) {
            // Any type other than "cooking_pot" is labelled as the cutting board station. Ticks
            // are divided by 20 for seconds, so 200 ticks show "10.0". A time of zero or less
            // leaves only the station line.
            String station = "cooking_pot".equals(recipe.type())
                    ? AddonLang.get("recipe.station.cooking_pot", "烹饪锅")
                    : AddonLang.get("recipe.station.cutting_board", "砧板");
            String time = recipe.cookTimeTicks() > 0
                    ? AddonLang.get("recipe.cook_time", "烹饪时间：{seconds} 秒",
                    "seconds", String.format(Locale.ROOT, "%.1f", recipe.cookTimeTicks() / 20.0))
                    : "";
            List<Component> lines = new ArrayList<>(2);
            lines.add(Component.text(station).decoration(TextDecoration.ITALIC, false));
            if (!time.isBlank()) {
                lines.add(Component.text(time).decoration(TextDecoration.ITALIC, false));
            }
            return List.copyOf(lines);
        }
    }
}
