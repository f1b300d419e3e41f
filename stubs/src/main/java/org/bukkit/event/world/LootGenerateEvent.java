// Stand-in for the Paper API: loot rolled from a loot table.
package org.bukkit.event.world;

import java.util.List;

import org.bukkit.event.CancellableEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.loot.LootTable;

/**
 * Only the table and loot are held here; Paper's event also carries world and context.
 */
public class LootGenerateEvent extends CancellableEvent {
    private final LootTable lootTable;
    private final List<ItemStack> loot;

    public LootGenerateEvent(LootTable lootTable, List<ItemStack> loot) {
        this.lootTable = lootTable;
        this.loot = loot;
    }

    public LootTable getLootTable() {
        return lootTable;
    }

    public List<ItemStack> getLoot() {
        return loot;
    }
}
