// Stand-in for CraftEngine: the custom blocks placed in the worlds, and their random ticks.
package net.momirealms.craftengine.bukkit.api;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.momirealms.craftengine.core.block.BlockDefinition;
import net.momirealms.craftengine.core.block.ImmutableBlockState;
import net.momirealms.craftengine.core.block.behavior.RandomTickBlock;
import net.momirealms.craftengine.core.pack.PackManager;
import net.momirealms.craftengine.core.util.Key;
import net.momirealms.craftengine.core.world.BlockPos;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

/**
 * Keeps placed states only in a map keyed by block, leaving the world's blocks untouched; place
 * ignores its sound flag and always returns true, and remove ignores every argument but the block.
 */
public final class CraftEngineBlocks {
    private static final Map<Block, ImmutableBlockState> PLACED = new ConcurrentHashMap<>();

    private CraftEngineBlocks() {}

    public static BlockDefinition byId(Key id) {
        return PackManager.BLOCKS.get(id);
    }

    public static boolean place(Location location, ImmutableBlockState state, boolean playSound) {
        PLACED.put(location.getBlock(), state);
        return true;
    }

    public static boolean remove(Block block, Player player, boolean applyPhysics, boolean dropLoot, boolean isMoving) {
        return PLACED.remove(block) != null;
    }

    public static ImmutableBlockState getCustomBlockState(Block block) {
        return PLACED.get(block);
    }

    /** One random tick of the custom block there, if its behaviour takes it. */
    public static void randomTick(Block block) {
        ImmutableBlockState state = PLACED.get(block);
        if (state != null && state.owner().behavior() instanceof RandomTickBlock ticking && ticking.canRandomlyTick(state)) {
            state.owner().behavior().randomTick(null,
                    new Object[] {state, block.getWorld(), new BlockPos(block.x(), block.y(), block.z())});
        }
    }
}
