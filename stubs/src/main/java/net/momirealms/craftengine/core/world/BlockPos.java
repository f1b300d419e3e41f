// Stand-in for CraftEngine.
package net.momirealms.craftengine.core.world;

public record BlockPos(int x, int y, int z) {
}
