// Stand-in for the Paper API: a block position of a world.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public record Block(World world, int x, int y, int z) {

    public World getWorld() {
        return world;
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    public Material getType() {
        return world.getType(this);
    }

    public BlockState getState() {
        return new BlockState(getType());
    }

    public void setType(Material type) {
        world.setType(this, type);
    }

    public int getLightLevel() {
        return world.getLight(this);
    }

    /**
     * Paper's Block has no light setter; this stub lets light be set directly.
     */
    public void setLightLevel(int level) {
        world.setLight(this, level);
    }
}
