/*
 * Gives each test a new temp folder, a server started from the jar named by the plugin.jar system
 * property, one world, one player at 0, 64, 0, and a list of the messages logged to the
 * TrailTalesDelight logger. Helpers place CraftEngine blocks with a chosen property value, fire
 * events through the plugin manager, and read back block ids, properties, action-bar text and
 * dropped items. restart() can run several times in one test; the world, player and log outlive
 * it.
 */
package dev.che1s.trailtalesdelight;

import com.huidu.farmersdelight.api.item.FarmersDelightItems;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import net.kyori.adventure.text.TextComponent;
import net.momirealms.craftengine.bukkit.api.CraftEngineBlocks;
import net.momirealms.craftengine.bukkit.api.CraftEngineItems;
import net.momirealms.craftengine.bukkit.api.event.CustomBlockInteractEvent;
import net.momirealms.craftengine.core.block.BlockDefinition;
import net.momirealms.craftengine.core.block.ImmutableBlockState;
import net.momirealms.craftengine.core.util.Key;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** Starts the packaged plugin on the stand-in server in a fresh server folder, and acts as the host. */
abstract class ServerIT {
    /**
     * Prefix, colon included, that every addon id is built from.
     */
    static final String NS = "trailandtales_delight:";

    /**
     * JUnit makes this folder per test, and every restart in that test reuses it.
     */
    @TempDir
    Path folder;
    Server server;
    final World world = new World();
    /**
     * The world and player are created per test instance and are not rebuilt by restart.
     */
    final Player player = new Player(new Location(world, 0, 64, 0));
    /**
     * CopyOnWriteArrayList lets the handler append while a test reads.
     */
    final List<String> log = new CopyOnWriteArrayList<>();
    private final Logger pluginLogger = Logger.getLogger("TrailTalesDelight");
    private final Handler handler = new Handler() {
        @Override
        public void publish(LogRecord record) {
            // getMessage gives the raw message without level or substituted parameters.
            log.add(record.getMessage());
        }

        @Override
        public void flush() {
        }

        @Override
        public void close() {
        }
    };
    /**
     * Each place call takes the next x, so blocks placed in one test never overlap; the first goes
     * to x 0, the next to x 1.
     */
    private int nextX;

    @BeforeEach
    void startServer() throws IOException {
        // The handler is attached before the first start, so enable messages are captured.
        pluginLogger.addHandler(handler);
        restart();
    }

    @AfterEach
    void stopServer() {
        server.stop();
        pluginLogger.removeHandler(handler);
    }

    void restart() throws IOException {
        // On the first call there is no server to stop yet.
        if (server != null) {
            server.stop();
        }
        Path plugins = Files.createDirectories(folder.resolve("plugins"));
        // REPLACE_EXISTING lets later restarts copy over the jar already there.
        Files.copy(Path.of(System.getProperty("plugin.jar")), plugins.resolve("TrailTalesDelight.jar"),
                StandardCopyOption.REPLACE_EXISTING);
        // Clearing this property lets the plugin's once-per-JVM enable check pass on each new
        // start.
        System.clearProperty("trailandtalesdelight.enabled.in.this.jvm");
        server = Server.start(folder.toFile());
    }

    Path dataFile(String name) {
        return folder.resolve("plugins/TrailTalesDelight").resolve(name);
    }

    void write(Path file, String text) throws IOException {
        // Parents are created so tests can write files the plugin has not made yet.
        Files.createDirectories(file.getParent());
        Files.writeString(file, text, StandardCharsets.UTF_8);
    }

    void call(Event event) {
        server.getPluginManager().callEvent(event);
    }

    Block place(String id, String property, int value) {
        Block block = world.getBlockAt(nextX++, 64, 0);
        BlockDefinition definition = CraftEngineBlocks.byId(Key.of(NS + id));
        ImmutableBlockState state = definition.defaultState();
        // A null property places the default state; otherwise value must be valid for that
        // property.
        if (property != null) {
            state = state.with(definition.properties().get(property), value);
        }
        CraftEngineBlocks.place(block.getLocation(), state, false);
        return block;
    }

    /** A right click one tick after the last one. */
    CustomBlockInteractEvent click(Block block) {
        // Raising ticksLived by one makes this click fall on a new tick, so the plugin's duplicate
        // check lets it through.
        player.setTicksLived(player.getTicksLived() + 1);
        return clickSameTick(block);
    }

    CustomBlockInteractEvent clickSameTick(Block block) {
        CustomBlockInteractEvent event = new CustomBlockInteractEvent(player, block.getLocation(), CustomBlockInteractEvent.Action.RIGHT_CLICK);
        call(event);
        return event;
    }

    String actionBar() {
        // The cast fails if the action bar is not a plain text component.
        return ((TextComponent) player.getActionBar()).content();
    }

    String blockId(Block block) {
        ImmutableBlockState state = CraftEngineBlocks.getCustomBlockState(block);
        // Vanilla blocks and air give null.
        return state == null ? null : state.owner().id().toString();
    }

    int property(Block block, String name) {
        ImmutableBlockState state = CraftEngineBlocks.getCustomBlockState(block);
        // The block must be a custom block with that property; a non-custom block gives a
        // NullPointerException here.
        return state.get(state.getProperty(name));
    }

    /** Ids of the items dropped in the world: custom id, else the material. */
    List<String> drops() {
        // Every entity in the world is read as a dropped Item, so this holds all drops made so far
        // in the test.
        return world.getEntities().stream().map(entity -> id(((Item) entity).getItemStack())).toList();
    }

    static String id(ItemStack item) {
        Key custom = CraftEngineItems.getCustomItemId(item);
        // Vanilla items give their Material name, for example BOWL.
        return custom == null ? item.getType().name() : custom.toString();
    }

    static ItemStack item(String id) {
        // An id that FarmersDelightItems does not know fails fast with a NullPointerException.
        return Objects.requireNonNull(FarmersDelightItems.create(id));
    }
}
