// Stand-in for the Paper API: a world holding block types, light levels and dropped items.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

/**
 * Drops keep the exact location given, where Bukkit scatters them slightly, and they sit in a list
 * that nothing moves, merges or despawns.
 */
public final class World {
    private final Map<Block, Material> types = new HashMap<>();
    private final Map<Block, Integer> light = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();

    public Block getBlockAt(int x, int y, int z) {
        return new Block(this, x, y, z);
    }

    public Material getType(Block block) {
        return types.getOrDefault(block, Material.AIR);
    }

    public void setType(Block block, Material type) {
        types.put(block, type);
    }

    public int getLight(Block block) {
        return light.getOrDefault(block, 0);
    }

    public void setLight(Block block, int level) {
        light.put(block, level);
    }

    public Item dropItemNaturally(Location location, ItemStack item) {
        Item drop = new Item(location.clone(), item);
        entities.add(drop);
        return drop;
    }

    public List<Entity> getEntities() {
        return List.copyOf(entities);
    }

    // No client hears it.
    public void playSound(Location location, Sound sound, float volume, float pitch) {
    }
}
