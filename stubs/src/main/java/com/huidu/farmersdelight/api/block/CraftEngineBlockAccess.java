// Replacement for FarmersDelight's API: the world and position of CraftEngine's behaviour arguments.
package com.huidu.farmersdelight.api.block;

import net.momirealms.craftengine.core.world.BlockPos;

import org.bukkit.World;

public final class CraftEngineBlockAccess {
    private CraftEngineBlockAccess() {}

    public static World toWorld(Object level) {
        return level instanceof World world ? world : null;
    }

    public static BlockPos toBlockPos(Object pos) {
        return pos instanceof BlockPos position ? position : null;
    }
}
