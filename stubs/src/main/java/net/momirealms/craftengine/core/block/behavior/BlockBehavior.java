// Stand-in for CraftEngine: what a custom block does beyond being there.
package net.momirealms.craftengine.core.block.behavior;

import net.momirealms.craftengine.core.block.BlockDefinition;

public abstract class BlockBehavior {
    protected final BlockDefinition block;

    protected BlockBehavior(BlockDefinition block) {
        this.block = block;
    }

    /** arguments: the block state, the world, the block position. */
    public void randomTick(Object thisBlock, Object[] arguments) {
    }

    public boolean isPathFindable(Object thisBlock, Object[] arguments) {
        return true;
    }

    public void fallOn(Object thisBlock, Object[] arguments) {
    }

    public void updateEntityMovementAfterFallOn(Object thisBlock, Object[] arguments) {
    }
}
