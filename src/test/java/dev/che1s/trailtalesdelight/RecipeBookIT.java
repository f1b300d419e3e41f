/*
 * Checks the recipe category the addon registers with FarmersDelight: its title, icon and layouts,
 * and the inputs, result, returned container and info lines of its cooking pot recipes. It also
 * checks that a gui.yml in the older built-in form is upgraded on restart, while a customised list
 * layout is kept.
 */
package dev.che1s.trailtalesdelight;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.huidu.farmersdelight.api.FarmersDelightApi;
import com.huidu.farmersdelight.api.recipe.RecipeType;
import com.huidu.farmersdelight.api.recipe.ViewableRecipe;

import java.io.IOException;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;

import org.junit.jupiter.api.Test;

class RecipeBookIT extends ServerIT {
    /**
     * The title is a translatable component keyed by the cooking pot block, not literal text.
     */
    private static final Component TITLE = Component.translatable("block.trailandtales_delight.pottery_cooking_pot");
    /**
     * This is the expected detail layout after install or upgrade: six rows of nine characters,
     * one character per menu slot.
     */
    private static final List<String> DETAIL = List.of("BXXXXXXXX", "XXXXXXXXX", "XIIIXXXXX", "XIIIXXXXX", "XXTXXCXRX", "XXXXXXXXX");

    private RecipeType category() {
        return FarmersDelightApi.get().recipeType("trailandtales_delight:trail_recipes");
    }

    private ViewableRecipe recipe(String id) {
        // If no recipe has that id, orElseThrow throws NoSuchElementException and the test fails.
        return category().recipes().stream().filter(recipe -> recipe.id().equals(NS + id)).findFirst().orElseThrow();
    }

    @Test
    void theCategoryShowsTheAddonsCookingPotRecipes() {
        assertEquals(TITLE, category().title());
        assertEquals(NS + "pottery_cooking_pot", id(category().icon()));
        assertEquals(3, category().recipes().size());
        assertEquals(DETAIL, category().detailLayout().layout());

        ViewableRecipe stuffed = recipe("stuffed_sniffer_egg");
        // Inputs are in order; vanilla items appear as material names through ServerIT.id.
        assertEquals(List.of(NS + "fried_sniffer_egg", "CARROT", "BREAD"), stuffed.inputs().stream().map(ServerIT::id).toList());
        assertEquals(NS + "stuffed_sniffer_egg", id(stuffed.result()));
        // The return slot shows the bowl that is handed back.
        assertEquals("BOWL", id(stuffed.displaySlots().get("return").getFirst()));
        // The info lines are plain text in the default Chinese; the cooking time is shown as 10.0
        // seconds.
        assertEquals(List.of("烹饪锅", "烹饪时间：10.0 秒"),
                stuffed.infoLines(player).stream().map(line -> ((TextComponent) line).content()).toList());
        assertEquals(List.of("SNIFFER_EGG"), recipe("fried_sniffer_egg").inputs().stream().map(ServerIT::id).toList());
    }

    @Test
    void oldBuiltInLayoutsAndTitleAreUpgradedWhileCustomOnesStay() throws IOException {
        // Holds the old built-in title, detail title layout and detail layout, plus a non-default
        // list layout.
        write(dataFile("gui.yml"), """
                trail-recipes:
                  category-title: '<gold><lang:trailandtales_delight.recipe.category>'
                  detail:
                    title-layout: {craftengine: {icon: '<image:farmersdelight:recipelist>'}}
                    layout: [BXXXXXXXX, XXIIXXRXX, XXIIXEXXX, XXXXXTXXX, XXXXXXXXX, XXXXXXXXX]
                  list:
                    layout: [RRRRRRRRR, PXXXBXXXN]
                """);
        restart();
        assertEquals(TITLE, category().title());
        assertEquals(DETAIL, category().detailLayout().layout());
        // The custom list layout is left as written.
        assertEquals(List.of("RRRRRRRRR", "PXXXBXXXN"), category().listLayout().layout());
    }
}
