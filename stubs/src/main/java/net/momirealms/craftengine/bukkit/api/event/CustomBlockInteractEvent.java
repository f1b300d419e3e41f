// Stand-in for CraftEngine: a player clicks the custom block at a location.
package net.momirealms.craftengine.bukkit.api.event;

import net.momirealms.craftengine.bukkit.api.CraftEngineBlocks;
import net.momirealms.craftengine.core.block.BlockDefinition;
import net.momirealms.craftengine.core.block.ImmutableBlockState;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.CancellableEvent;

public class CustomBlockInteractEvent extends CancellableEvent {
    public enum Action {
        LEFT_CLICK, RIGHT_CLICK
    }

    private final Player player;
    private final Location location;
    private final Action action;
    private final ImmutableBlockState state;

    public CustomBlockInteractEvent(Player player, Location location, Action action) {
        this.player = player;
        this.location = location;
        this.action = action;
        this.state = CraftEngineBlocks.getCustomBlockState(location.getBlock());
    }

    public Player player() {
        return player;
    }

    public Location location() {
        return location.clone();
    }

    public Action action() {
        return action;
    }

    public ImmutableBlockState blockState() {
        return state;
    }

    public BlockDefinition customBlock() {
        return state.owner();
    }

    public Block bukkitBlock() {
        return location.getBlock();
    }
}
