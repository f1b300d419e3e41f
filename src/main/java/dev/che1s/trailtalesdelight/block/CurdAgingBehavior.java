/*
 * Ages a curd block on random ticks, but only while it sits in enough darkness, and replaces it
 * with a mature block once fully aged. The factory reads the age property, the mature-block key,
 * max-light (default 8) and age-step (default 200). Each random tick passes a roughly one-in-three
 * chance gate. Light above max-light resets age to its minimum; otherwise age grows by age-step,
 * capped at the maximum, and reaching the maximum swaps in the mature block. All writes go through
 * the shared place helper.
 */
package dev.che1s.trailtalesdelight.block;

import com.huidu.farmersdelight.api.block.CraftEngineBlockAccess;

import java.util.Optional;

import net.momirealms.craftengine.bukkit.api.CraftEngineBlocks;
import net.momirealms.craftengine.bukkit.block.behavior.CropBlockBehavior;
import net.momirealms.craftengine.bukkit.util.BlockStateUtils;
import net.momirealms.craftengine.core.block.BlockDefinition;
import net.momirealms.craftengine.core.block.ImmutableBlockState;
import net.momirealms.craftengine.core.block.behavior.BlockBehavior;
import net.momirealms.craftengine.core.block.behavior.BlockBehaviorFactory;
import net.momirealms.craftengine.core.block.behavior.RandomTickBlock;
import net.momirealms.craftengine.core.block.property.IntegerProperty;
import net.momirealms.craftengine.core.util.Key;
import net.momirealms.craftengine.core.util.random.RandomUtils;
import net.momirealms.craftengine.core.world.BlockPos;

import org.bukkit.Location;
import org.bukkit.World;

/** Ages curd in the dark and turns it into its mature block once fully aged. */
public final class CurdAgingBehavior extends BlockBehavior implements RandomTickBlock {
    /**
     * A section with only an age property gets the cheese_wheel key, max-light 8 and age-step 200.
     */
    public static final BlockBehaviorFactory<CurdAgingBehavior> FACTORY = (block, section) ->
            new CurdAgingBehavior(
                    block,
                    (IntegerProperty) BlockBehaviorFactory.getProperty(section.path(), block, "age", Integer.class),
                    Key.of(section.getString("mature-block", "trailandtales_delight:cheese_wheel")),
                    section.getInt("max-light", 8),
                    section.getInt("age-step", 200)
            );

    private final IntegerProperty age;
    private final Key matureBlock;
    private final int maxLight;
    private final int ageStep;

    private CurdAgingBehavior(BlockDefinition definition, IntegerProperty age, Key matureBlock, int maxLight, int ageStep) {
        super(definition);
        this.age = age;
        this.matureBlock = matureBlock;
        this.maxLight = maxLight;
        this.ageStep = ageStep;
    }

    @Override
    public boolean canRandomlyTick(ImmutableBlockState state) {
        // Unlike the budding behavior this always asks for random ticks, because the dark check
        // and the chance gate live in randomTick.
        return true;
    }

    @Override
    public void randomTick(Object thisBlock, Object[] arguments) {
        Optional<ImmutableBlockState> optionalState = BlockStateUtils.getOptionalCustomBlockState(arguments[0]);
        // Only roughly a third of random ticks have any effect.
        if (optionalState.isEmpty() || RandomUtils.generateRandomFloat(0.0f, 1.0f) >= 0.34f) {
            return;
        }

        ImmutableBlockState state = optionalState.get();
        // Brightness is read from the world and position arguments at indexes 1 and 2, the same
        // ones place resolves.
        int brightness = CropBlockBehavior.getRawBrightness(arguments[1], arguments[2]);
        // Too much light resets the aging progress.
        if (brightness > maxLight) {
            // Skips placing when age is already at its minimum, so a lit block at rest triggers no
            // block update.
            if (state.get(age) != age.min) {
                place(arguments, state.with(age, age.min));
            }
            return;
        }

        // Example with age 0 to 500 and step 200: 0 to 200 to 400, then min(500, 600) = 500, which
        // matures. With the default step of 200 and a maximum of 7, the first passing tick matures
        // the block.
        int nextAge = Math.min(age.max, state.get(age) + ageStep);
        if (nextAge >= age.max) {
            BlockDefinition target = CraftEngineBlocks.byId(matureBlock);
            // If the mature block id is unknown nothing is placed and age stays where it was, so
            // later ticks retry.
            if (target != null) {
                place(arguments, target.defaultState());
            }
        } else {
            place(arguments, state.with(age, nextAge));
        }
    }

    /**
     * Writes the new state at the tick's position, silently doing nothing when the world or
     * position cannot be resolved.
     */
    private void place(Object[] arguments, ImmutableBlockState newState) {
        World world = CraftEngineBlockAccess.toWorld(arguments[1]);
        BlockPos position = CraftEngineBlockAccess.toBlockPos(arguments[2]);
        if (world != null && position != null) {
            CraftEngineBlocks.place(
                    new Location(world, position.x(), position.y(), position.z()),
                    newState,
                    false
            );
        }
    }

    @Override
    public boolean isPathFindable(Object thisBlock, Object[] arguments) {
        // Path-finding always treats curd as blocked.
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
