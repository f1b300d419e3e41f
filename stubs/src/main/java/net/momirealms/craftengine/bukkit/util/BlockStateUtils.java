// Stand-in for CraftEngine: the host hands the custom state itself where a server hands its own block state.
package net.momirealms.craftengine.bukkit.util;

import java.util.Optional;

import net.momirealms.craftengine.core.block.ImmutableBlockState;

public final class BlockStateUtils {
    private BlockStateUtils() {}

    public static Optional<ImmutableBlockState> getOptionalCustomBlockState(Object blockState) {
        return blockState instanceof ImmutableBlockState state ? Optional.of(state) : Optional.empty();
    }
}
