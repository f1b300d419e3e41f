// Stand-in for the Paper API: the items a broken block drops.
package org.bukkit.event.block;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.entity.Item;
import org.bukkit.event.CancellableEvent;

public class BlockDropItemEvent extends CancellableEvent {
    private final Block block;
    private final List<Item> items;

    public BlockDropItemEvent(Block block, List<Item> items) {
        this.block = block;
        this.items = items;
    }

    public Block getBlock() {
        return block;
    }

    public List<Item> getItems() {
        return items;
    }
}
