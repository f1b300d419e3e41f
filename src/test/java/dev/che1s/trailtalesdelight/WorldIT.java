/*
 * Checks the addon's world hooks: extra items added to vanilla cherry leaf, sniffer and desert
 * well loot, and random-tick growth of budding lantern fruits and of curd into a cheese wheel. The
 * loot test first sets every configured chance to 1 so that each roll succeeds.
 */
package dev.che1s.trailtalesdelight;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.momirealms.craftengine.bukkit.api.CraftEngineBlocks;
import net.momirealms.craftengine.core.block.ImmutableBlockState;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.event.block.BlockDropItemEvent;
import org.bukkit.event.entity.EntityDropItemEvent;
import org.bukkit.event.world.LootGenerateEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.loot.LootTables;
import org.junit.jupiter.api.Test;

class WorldIT extends ServerIT {

    /** Random ticks until the block's state changes; a curd tick works about a third of the time. */
    private void tickUntilChanged(Block block) {
        ImmutableBlockState before = CraftEngineBlocks.getCustomBlockState(block);
        // The loop stops at the first change or after 200 ticks. With about a one-in-three chance
        // per tick, failing all 200 ticks is negligible. If nothing changes, the assertions that
        // follow fail.
        for (int i = 0; i < 200 && before.equals(CraftEngineBlocks.getCustomBlockState(block)); i++) {
            CraftEngineBlocks.randomTick(block);
        }
    }

    @Test
    void vanillaLootGetsTheAddonDropsAtTheConfiguredChances() throws IOException {
        // All four chances are 1, so each extra drop is certain.
        write(dataFile("config.yml"), "vanilla-loot:\n  cherry-leaf-petal-chance: 1\n  sniffer-dig-lantern-seed-chance: 1\n"
                + "  desert-well-pottery-pot-chance: 1\n  desert-well-mud-stove-chance: 1\n");
        restart();
        Block leaves = world.getBlockAt(0, 70, 0);
        leaves.setType(Material.CHERRY_LEAVES);
        // The leaves' state is captured before they become air, as in a real break, and is passed
        // as the broken block.
        BlockState broken = leaves.getState();
        leaves.setType(Material.AIR);
        List<Item> leafDrops = new ArrayList<>();
        // The listener appends to this list.
        call(new BlockDropItemEvent(leaves, broken, leafDrops));
        assertEquals(NS + "cherry_petal", id(leafDrops.getFirst().getItemStack()));

        Location dig = new Location(world, 5, 64, 5);
        // A sniffer drops its dug egg; the seeds appear as a separate item entity, which drops()
        // reads.
        call(new EntityDropItemEvent(new Entity(EntityType.SNIFFER, dig), world.dropItemNaturally(dig, new ItemStack(Material.SNIFFER_EGG))));
        assertTrue(drops().contains(NS + "lantern_fruit_seeds"));

        List<ItemStack> well = new ArrayList<>();
        List<ItemStack> pyramid = new ArrayList<>();
        call(new LootGenerateEvent(LootTables.DESERT_WELL_ARCHAEOLOGY, well));
        call(new LootGenerateEvent(LootTables.DESERT_PYRAMID_ARCHAEOLOGY, pyramid));
        // Only the desert well table gets the pot and the stove, in that order; the pyramid table
        // stays empty.
        assertEquals(List.of(NS + "pottery_cooking_pot", NS + "mud_stove"), well.stream().map(ServerIT::id).toList());
        assertTrue(pyramid.isEmpty());
    }

    @Test
    void aFullyAgedBuddingBlockBecomesItsMatureBlock() {
        Block young = place("budding_lantern_fruits", "age", 2);
        Block grown = place("budding_lantern_fruits", "age", 3);
        CraftEngineBlocks.randomTick(young);
        CraftEngineBlocks.randomTick(grown);
        // At age 2 the block is still budding after a tick.
        assertEquals(NS + "budding_lantern_fruits", blockId(young));
        // Age 3 is full, so one tick turns it into the mature block.
        assertEquals(NS + "lantern_fruits", blockId(grown));
    }

    @Test
    void curdAgesAtTheLightLimitAndRipensIntoACheeseWheel() {
        Block curd = place("curd_block", "age", 0);
        // Light 8 is the brightest level at which curd still ages.
        curd.setLightLevel(8);
        tickUntilChanged(curd);
        // One successful tick moves the age from 0 to 200.
        assertEquals(200, property(curd, "age"));

        Block ripe = place("curd_block", "age", 800);
        tickUntilChanged(ripe);
        // At age 800 the next successful tick ripens the curd into a cheese wheel.
        assertEquals(NS + "cheese_wheel", blockId(ripe));
    }

    @Test
    void curdInBrighterLightStartsOver() {
        Block curd = place("curd_block", "age", 600);
        curd.setLightLevel(9);
        tickUntilChanged(curd);
        // Light 9 is above the limit, so a tick resets age 600 to 0.
        assertEquals(0, property(curd, "age"));
    }
}
