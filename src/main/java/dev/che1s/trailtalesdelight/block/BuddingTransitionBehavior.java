/*
 * Turns a fully grown budding block into a separate mature block. The factory reads the block's
 * integer age property and the mature-block key from the behavior's config section.
 * canRandomlyTick returns true only at maximum age, so randomTick is meant to act only once growth
 * is done. It re-checks the state, resolves the target block, world and position, and places the
 * target's default state at the same spot. The block is not path-findable, and the fall hooks do
 * nothing.
 */
package dev.che1s.trailtalesdelight.block;

import com.huidu.farmersdelight.api.block.CraftEngineBlockAccess;

import java.util.Optional;

import net.momirealms.craftengine.bukkit.api.CraftEngineBlocks;
import net.momirealms.craftengine.bukkit.util.BlockStateUtils;
import net.momirealms.craftengine.core.block.BlockDefinition;
import net.momirealms.craftengine.core.block.ImmutableBlockState;
import net.momirealms.craftengine.core.block.behavior.BlockBehavior;
import net.momirealms.craftengine.core.block.behavior.BlockBehaviorFactory;
import net.momirealms.craftengine.core.block.behavior.RandomTickBlock;
import net.momirealms.craftengine.core.block.property.IntegerProperty;
import net.momirealms.craftengine.core.util.Key;
import net.momirealms.craftengine.core.world.BlockPos;

import org.bukkit.Location;
import org.bukkit.World;

/** Replaces a fully aged budding block with its mature block on a random tick. */
public final class BuddingTransitionBehavior extends BlockBehavior implements RandomTickBlock {
    /**
     * When mature-block is absent the default key is used; the cast assumes "age" is an integer
     * property of the block.
     */
    public static final BlockBehaviorFactory<BuddingTransitionBehavior> FACTORY =
            (block, section) -> new BuddingTransitionBehavior(
                    block,
                    (IntegerProperty) BlockBehaviorFactory.getProperty(section.path(), block, "age", Integer.class),
                    Key.of(section.getString("mature-block", "trailandtales_delight:lantern_fruits"))
            );

    private final IntegerProperty age;
    private final Key matureBlock;

    private BuddingTransitionBehavior(BlockDefinition definition, IntegerProperty age, Key matureBlock) {
        super(definition);
        this.age = age;
        this.matureBlock = matureBlock;
    }

    @Override
    public boolean canRandomlyTick(ImmutableBlockState state) {
        // Example with age running 0 to 3: age 2 gives false and age 3 gives true; a null state
        // gives false.
        return state != null && state.get(age) >= age.max;
    }

    @Override
    public void randomTick(Object thisBlock, Object[] arguments) {
        // The arguments are used as state, world and position at indexes 0, 1 and 2. Age is
        // re-checked here against the state actually passed in.
        Optional<ImmutableBlockState> state = BlockStateUtils.getOptionalCustomBlockState(arguments[0]);
        if (state.isEmpty() || state.get().get(age) < age.max) {
            return;
        }
        BlockDefinition target = CraftEngineBlocks.byId(matureBlock);
        World world = CraftEngineBlockAccess.toWorld(arguments[1]);
        BlockPos position = CraftEngineBlockAccess.toBlockPos(arguments[2]);
        // If any lookup fails the block is left at maximum age, so a later random tick can try
        // again.
        if (target == null || world == null || position == null) {
            return;
        }
        CraftEngineBlocks.place(new Location(world, position.x(), position.y(), position.z()), target.defaultState(), false);
    }

    @Override
    public boolean isPathFindable(Object thisBlock, Object[] arguments) {
        // Path-finding always treats this block as blocked.
        return false;
    }

    @Override
    public void fallOn(Object thisBlock, Object[] arguments) {
        // Falling onto this block has no special effect.
    }

    @Override
    public void updateEntityMovementAfterFallOn(Object thisBlock, Object[] arguments) {
        // Entity movement is left unchanged after a fall.
    }
}
