// Stand-in for CraftEngine: the light level a crop sees.
package net.momirealms.craftengine.bukkit.block.behavior;

import net.momirealms.craftengine.core.world.BlockPos;

import org.bukkit.World;

public final class CropBlockBehavior {
    private CropBlockBehavior() {}

    public static int getRawBrightness(Object level, Object pos) {
        World world = (World) level;
        BlockPos position = (BlockPos) pos;
        return world.getBlockAt(position.x(), position.y(), position.z()).getLightLevel();
    }
}
