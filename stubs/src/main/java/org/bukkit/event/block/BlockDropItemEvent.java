// Stand-in for the Paper API: the items a broken block drops, fired once the block is gone.
package org.bukkit.event.block;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Item;
import org.bukkit.event.CancellableEvent;

public class BlockDropItemEvent extends CancellableEvent {
    private final Block block;
    private final BlockState blockState;
    private final List<Item> items;

    public BlockDropItemEvent(Block block, BlockState blockState, List<Item> items) {
        this.block = block;
        this.blockState = blockState;
        this.items = items;
    }

    public Block getBlock() {
        return block;
    }

    public BlockState getBlockState() {
        return blockState;
    }

    public List<Item> getItems() {
        return items;
    }
}
