/*
 * Drives the addon's food blocks with right clicks on placed custom blocks, then checks the
 * block's id and properties, the dropped item ids, the action-bar text and the player's hunger. It
 * relies on ServerIT's place, click and drops helpers, and on a fresh world per test so that drops
 * from other tests never show up.
 */
package dev.che1s.trailtalesdelight;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

class FoodBlockIT extends ServerIT {

    @Test
    void aKnifeCutsASliceFromTheCheeseWheel() {
        Block wheel = place("cheese_wheel", "bites", 0);
        // The knife is in the off hand, so this checks that a cut is also recognised from that
        // hand.
        player.getInventory().setItemInOffHand(item(NS + "cherry_iron_knife"));
        // The returned event shows whether the plugin cancelled the click it handled.
        assertTrue(click(wheel).isCancelled());
        assertEquals(List.of(NS + "cheese_slice"), drops());
        // bites counts slices taken, so one cut moves it from 0 to 1.
        assertEquals(1, property(wheel, "bites"));
    }

    @Test
    void aFullPlayerIsToldAHungryOneEatsAndTheLastBiteRemovesTheBlock() {
        Block cake = place("cherry_cake", "bites", 6);
        // The new player is not hungry enough, so this click is refused and bites stays at 6.
        click(cake);
        assertEquals("你还不够饿，吃不下。", actionBar());
        assertEquals(6, property(cake, "bites"));

        player.setFoodLevel(10);
        click(cake);
        // One bite at food level 10 gives 14, a gain of 4.
        assertEquals(14, player.getFoodLevel());
        assertEquals(PotionEffectType.REGENERATION, player.getActivePotionEffects().getFirst().type());
        // bites 6 was the last bite, so the block is gone (blockId gives null) and nothing drops.
        assertNull(blockId(cake));
        assertTrue(drops().isEmpty());
    }

    @Test
    void aServingOfTheCookedSnifferEggDrops() {
        Block egg = place("cooked_sniffer_egg_block", "servings", 4);
        click(egg);
        assertEquals(List.of(NS + "fried_sniffer_egg"), drops());
        // servings counts down, one fried egg per click: 4 becomes 3.
        assertEquals(3, property(egg, "servings"));
    }

    @Test
    void theStuffedEggTakesABowlAndItsLastServingLeavesTheShell() {
        Block egg = place("stuffed_sniffer_egg_block", "servings", 1);
        click(egg);
        // With no bowl in hand the serving is refused and nothing drops.
        assertEquals("手持碗才能盛一份。", actionBar());
        assertTrue(drops().isEmpty());

        player.getInventory().setItemInMainHand(new ItemStack(Material.BOWL));
        click(egg);
        // The bowl is used up, leaving the main hand as AIR.
        assertEquals(Material.AIR, player.getInventory().getItemInMainHand().getType());
        assertEquals(List.of(NS + "stuffed_sniffer_egg"), drops());
        // servings 1 was the last serving, so the block turns into the eggshell instead of
        // vanishing.
        assertEquals(NS + "sniffer_eggshell", blockId(egg));
    }

    @Test
    void anEmptyFeastTurnsIntoTheShell() {
        Block egg = place("cooked_sniffer_egg_block", "servings", 0);
        click(egg);
        // With 0 servings from the start, the click only swaps in the shell and drops nothing.
        assertEquals("这里已经没有食物了。", actionBar());
        assertEquals(NS + "sniffer_eggshell", blockId(egg));
        assertTrue(drops().isEmpty());
    }

    @Test
    void theCurdBlockCannotBeCut() {
        Block curd = place("curd_block", "age", 0);
        player.getInventory().setItemInMainHand(item(NS + "cherry_iron_knife"));
        assertTrue(click(curd).isCancelled());
        // Only the start of the message is compared.
        assertTrue(actionBar().startsWith("凝乳块无法切开"));
        assertEquals(NS + "curd_block", blockId(curd));
        assertTrue(drops().isEmpty());
    }

    @Test
    void aClickFiredTwiceInOneTickIsHandledOnceUntilThePlayerQuits() {
        Block wheel = place("cheese_wheel", "bites", 0);
        player.getInventory().setItemInMainHand(item(NS + "cherry_iron_knife"));
        click(wheel);
        // clickSameTick keeps the tick of the previous click, so this click counts as a duplicate:
        // it is cancelled, but bites stays at 1.
        assertTrue(clickSameTick(wheel).isCancelled());
        assertEquals(1, property(wheel, "bites"));

        // Quitting clears the duplicate check for this player, so the next same-tick click cuts
        // again and bites reaches 2.
        call(new PlayerQuitEvent(player));
        clickSameTick(wheel);
        assertEquals(2, property(wheel, "bites"));
    }
}
