/*
 * Builds the recipe book's list and detail screen layouts and its category title from a
 * configuration section, using built-in defaults for anything missing. fromConfig reads the "list"
 * and "detail" subsections and the "category-title" string. Each layout is parsed through
 * SimpleRecipeBookLayout.fromConfig with a default supplied. If the stored rows match an older
 * built-in grid, the parsed layout is thrown away and the current default is used in its place.
 * Default layouts pair a character legend with decoration items built from an in-memory YAML
 * section, so they go through the same item builder as user configs.
 */
package dev.che1s.trailtalesdelight.recipe;

import com.huidu.farmersdelight.api.config.ConfigSectionReader;
import com.huidu.farmersdelight.api.gui.GuiItems;
import com.huidu.farmersdelight.api.recipe.RecipeBookLayout;
import com.huidu.farmersdelight.api.recipe.SimpleRecipeBookLayout;
import com.huidu.farmersdelight.api.text.FarmersDelightText;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.kyori.adventure.text.Component;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;

public final class TrailRecipeBookConfig {

    /**
     * These rows are identical to the current default list grid, so a config that kept them is
     * swapped for defaultList() as a whole, including its title and decorations.
     */
    private static final List<String> LEGACY_DEFAULT_LIST_LAYOUT = List.of(
            "RRRRRRRRR",
            "RRRRRRRRR",
            "RRRRRRRRR",
            "RRRRRRRRR",
            "RRRRRRRRR",
            "PXXXBXXXN");

    /**
     * Older built-in detail grids. The second entry equals the current default detail rows, which
     * is why isLegacyDefaultDetail checks it on its own under the newer icon.
     */
    private static final List<List<String>> LEGACY_DEFAULT_DETAIL_LAYOUTS = List.of(
            List.of(
                    "BXXXXXXXX",
                    "XXIIXXRXX",
                    "XXIIXEXXX",
                    "XXXXXTXXX",
                    "XXXXXXXXX",
                    "XXXXXXXXX"),
            List.of(
                    "BXXXXXXXM",
                    "XXXXXXXXX",
                    "XIIIXXXXX",
                    "XIIIXXXXX",
                    "XXTXXCXRX",
                    "XXXXXXXXX"));

    private static final String DEFAULT_COOKING_POT_DETAIL_TITLE = "<white><shift:-2><image:farmersdelight:cooking_pot_menu>"
            + "<shift:-163><black><lang:trailandtales_delight.recipe.detail_title>";
    private static final String DEFAULT_CATEGORY_TITLE = "<lang:block.trailandtales_delight.pottery_cooking_pot>";
    /**
     * A stored title that exactly equals this string is treated as unset and replaced by
     * DEFAULT_CATEGORY_TITLE.
     */
    private static final String LEGACY_CATEGORY_TITLE = "<gold><lang:trailandtales_delight.recipe.category>";

    private final RecipeBookLayout list;
    private final RecipeBookLayout detail;
    private final Component categoryTitle;

    private TrailRecipeBookConfig(RecipeBookLayout list, RecipeBookLayout detail, Component categoryTitle) {
        this.list = list;
        this.detail = detail;
        this.categoryTitle = categoryTitle;
    }

    public RecipeBookLayout list() {
        return list;
    }

    public RecipeBookLayout detail() {
        return detail;
    }

    public Component categoryTitle() {
        return categoryTitle;
    }

    /**
     * A null section gives null subsections, and both legacy checks return false for null, so the
     * layouts then come straight from the defaults passed to SimpleRecipeBookLayout.fromConfig.
     */
    public static TrailRecipeBookConfig fromConfig(ConfigurationSection section) {
        ConfigurationSection listSection = section == null ? null : section.getConfigurationSection("list");
        ConfigurationSection detailSection = section == null ? null : section.getConfigurationSection("detail");
        String rawCategory = ConfigSectionReader.optionalString(section, "category-title");
        Component categoryTitle = rawCategory == null || LEGACY_CATEGORY_TITLE.equals(rawCategory)
                ? FarmersDelightText.deserializeGlyphsTitle(DEFAULT_CATEGORY_TITLE)
                : FarmersDelightText.deserializeGlyphsTitle(rawCategory);
        // Configs still holding an old built-in layout are upgraded to the current default.
        SimpleRecipeBookLayout detail = SimpleRecipeBookLayout.fromConfig(detailSection, defaultDetail());
        // The user layout is parsed first and then replaced, so a legacy match discards any other
        // keys set in that section too.
        if (isLegacyDefaultDetail(detailSection)) {
            detail = defaultDetail();
        }
        SimpleRecipeBookLayout list = SimpleRecipeBookLayout.fromConfig(listSection, defaultList());
        if (isLegacyDefaultList(listSection)) {
            list = defaultList();
        }
        return new TrailRecipeBookConfig(list, detail, categoryTitle);
    }

    /**
     * Six rows of nine columns: 45 recipe slots, with prev_page, back and next_page at columns 0,
     * 4 and 8 of the bottom row. The title carries {page}/{total} tokens as literal text.
     */
    private static SimpleRecipeBookLayout defaultList() {
        Map<Character, String> legend = new HashMap<>();
        legend.put('R', "recipe");
        legend.put('P', "prev_page");
        legend.put('N', "next_page");
        legend.put('B', "back");
        legend.put('X', "background");
        return new SimpleRecipeBookLayout(
                FarmersDelightText.deserializeGlyphsTitle(
                        "<white><shift:-2><image:farmersdelight:recipelist><shift:-163><black><lang:trailandtales_delight.recipe.list_title> "
                                + "<gray>{page}/{total}</gray>"),
                6,
                List.of(
                        "RRRRRRRRR",
                        "RRRRRRRRR",
                        "RRRRRRRRR",
                        "RRRRRRRRR",
                        "RRRRRRRRR",
                        "PXXXBXXXN"),
                legend,
                defaultDecorations(true));
    }

    /**
     * Ingredients form a 3x2 block in columns 1–3 of rows 2–3. Row 4 holds the tool at column 2,
     * the returned container at column 5 and the result at column 7. The back button sits at the
     * top-left corner.
     */
    private static SimpleRecipeBookLayout defaultDetail() {
        Map<Character, String> legend = new HashMap<>();
        legend.put('I', "ingredient");
        legend.put('R', "result");
        legend.put('T', "tool");
        legend.put('C', "return");
        legend.put('B', "back");
        legend.put('X', "background");
        return new SimpleRecipeBookLayout(
                FarmersDelightText.deserializeGlyphsTitle(DEFAULT_COOKING_POT_DETAIL_TITLE),
                6,
                List.of(
                        "BXXXXXXXX",
                        "XXXXXXXXX",
                        "XIIIXXXXX",
                        "XIIIXXXXX",
                        "XXTXXCXRX",
                        "XXXXXXXXX"),
                legend,
                defaultDecorations(false));
    }

    /**
     * Keys written under "items." become the map keys (background, back, prev_page, next_page),
     * matching the legend values. With list=true the screen gets a gray background, a barrier
     * close button and arrow paging. With false it gets a light gray background and an arrow back
     * button.
     */
    private static Map<String, ItemStack> defaultDecorations(boolean list) {
        YamlConfiguration defaults = new YamlConfiguration();
        String root = "items.";
        defaults.set(root + "background.material", list
                ? "GRAY_STAINED_GLASS_PANE"
                : "LIGHT_GRAY_STAINED_GLASS_PANE");
        defaults.set(root + "background.item_model", "minecraft:air");
        defaults.set(root + "background.name", " ");
        defaults.set(root + "background.hide-tooltip", true);

        if (list) {
            defaults.set(root + "back.material", "BARRIER");
            defaults.set(root + "back.name", "<red><lang:gui.recipe.close>");
            defaults.set(root + "prev_page.material", "ARROW");
            defaults.set(root + "prev_page.item_model", "minecraft:air");
            defaults.set(root + "prev_page.name", "<green><lang:gui.recipe.prev_page>");
            defaults.set(root + "next_page.material", "ARROW");
            defaults.set(root + "next_page.item_model", "minecraft:air");
            defaults.set(root + "next_page.name", "<green><lang:gui.recipe.next_page>");
        } else {
            defaults.set(root + "back.material", "ARROW");
            defaults.set(root + "back.item_model", "minecraft:air");
            defaults.set(root + "back.name", "<white><lang:gui.recipe.back>");
        }

        Map<String, ItemStack> decorations = new HashMap<>();
        ConfigurationSection items = defaults.getConfigurationSection("items");
        // getKeys(false) returns only the direct children, so each key is one decoration. Entries
        // for which GuiItems.build returns null are left out of the map.
        for (String key : items.getKeys(false)) {
            ItemStack item = GuiItems.build(items.getConfigurationSection(key));
            if (item != null) {
                decorations.put(key, item);
            }
        }
        return Map.copyOf(decorations);
    }

    /**
     * Example: icon "<image:farmersdelight:recipelist>" with either legacy grid is legacy. Icon
     * "<image:farmersdelight:cooking_pot_menu>" counts only with the second grid. A missing icon
     * reads as "" and never matches.
     */
    private static boolean isLegacyDefaultDetail(ConfigurationSection section) {
        if (section == null) {
            return false;
        }
        String icon = ConfigSectionReader.optionalString(section, "title-layout.craftengine.icon", "");
        List<String> layout = ConfigSectionReader.optionalStringList(section, "layout");
        return ("<image:farmersdelight:recipelist>".equals(icon)
                && LEGACY_DEFAULT_DETAIL_LAYOUTS.contains(layout))
                || ("<image:farmersdelight:cooking_pot_menu>".equals(icon)
                && LEGACY_DEFAULT_DETAIL_LAYOUTS.getLast().equals(layout));
    }

    /**
     * Only the "layout" rows are compared. A changed title or legend does not stop a
     * default-looking grid from being replaced.
     */
    private static boolean isLegacyDefaultList(ConfigurationSection section) {
        if (section == null) {
            return false;
        }
        return LEGACY_DEFAULT_LIST_LAYOUT.equals(ConfigSectionReader.optionalStringList(section, "layout"));
    }
}
