/*
 * Checks the plugin's lifecycle on the real packaged jar: what load writes to its data folder and
 * to CraftEngine's resource pack, what enable registers with FarmersDelight, what stop and a
 * FarmersDelight reload undo or redo, and which enables are refused. Tests edit files under the
 * temp server folder and then call restart(). That call stops the server and starts it again over
 * the same folder, so files on disk carry over while the plugin starts anew. Log assertions read
 * ServerIT's captured plugin messages.
 */
package dev.che1s.trailtalesdelight;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huidu.farmersdelight.api.FarmersDelightApi;
import com.huidu.farmersdelight.api.advancement.FarmersDelightAdvancements;
import com.huidu.farmersdelight.api.effect.FarmersDelightFoodEffects;
import com.huidu.farmersdelight.api.event.FarmersDelightWarmupEvent;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Set;

import net.momirealms.craftengine.bukkit.api.CraftEngineBlocks;
import net.momirealms.craftengine.bukkit.api.CraftEngineItems;
import net.momirealms.craftengine.core.util.Key;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.server.ServerCommandEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.junit.jupiter.api.Test;

class LifecycleIT extends ServerIT {
    /**
     * This is the id under which the addon's recipe category is registered with FarmersDelight.
     */
    private static final String RECIPE_TYPE = "trailandtales_delight:trail_recipes";
    /**
     * The advancement tab has the same name as the addon namespace, without the colon.
     */
    private static final String TAB = "trailandtales_delight";

    /**
     * The plugin installs its resource pack into this folder under CraftEngine's resources.
     */
    private Path pack() {
        return folder.resolve("plugins/CraftEngine/resources/trailandtales_delight");
    }

    /**
     * The pack's version marker file is compared against this version, taken from the loaded
     * plugin's description.
     */
    private String version() {
        return server.getPluginManager().getPlugin("TrailTalesDelight").getDescription().getVersion();
    }

    @Test
    void loadSavesConfigAndLanguagesAndInstallsThePackWithItsBehaviours() throws IOException {
        assertTrue(Files.isRegularFile(dataFile("config.yml")));
        assertTrue(Files.isRegularFile(dataFile("lang/en_us.yml")));
        // The marker holds exactly the version text, with no newline.
        assertEquals(version(), Files.readString(pack().resolve(".trail-resources-version")));
        assertNotNull(CraftEngineBlocks.byId(Key.of(NS + "curd_block")).behavior());
        assertNotNull(CraftEngineBlocks.byId(Key.of(NS + "budding_lantern_fruits")).behavior());
    }

    @Test
    void packIsCompletedOnRestartAndReplacedOnVersionChange() throws IOException {
        Path items = pack().resolve("configuration/items.yml");
        Path stale = pack().resolve("configuration/old.yml");
        // One bundled file is deleted and one foreign file is added before a restart with the same
        // version.
        Files.delete(items);
        write(stale, "items: {}");
        restart();
        // The missing bundled file is put back, while the foreign one is kept.
        assertTrue(Files.exists(items));
        assertTrue(Files.exists(stale));

        write(items, "items: {}");
        // A marker that differs from the plugin version makes the next start replace the whole
        // pack.
        write(pack().resolve(".trail-resources-version"), "0.9");
        restart();
        // The replacement removes the foreign file and restores the real items.yml, as the
        // cheese_slice lookup shows.
        assertFalse(Files.exists(stale));
        assertNotNull(CraftEngineItems.byId(Key.of(NS + "cheese_slice")));
        assertEquals(version(), Files.readString(pack().resolve(".trail-resources-version")));
    }

    @Test
    void enableRegistersRecipeTypeNamespaceAndFoodEffects() {
        assertNotNull(FarmersDelightApi.get().recipeType(RECIPE_TYPE));
        assertTrue(FarmersDelightApi.get().addonBlockNamespaces().contains("trailandtales_delight"));
        // 300 and 180 are the bundled default durations in seconds.
        assertEquals(300, FarmersDelightFoodEffects.comfortFoods().get(NS + "stuffed_sniffer_egg"));
        assertEquals(180, FarmersDelightFoodEffects.nourishmentFoods().get(NS + "fried_sniffer_egg"));
        // The loaded message is the last line enable logs.
        assertTrue(log.getLast().startsWith("TrailTalesDelight 已加载"));
    }

    @Test
    void enableIsRefusedAfterAReloadAndWithoutFarmersDelight() {
        PluginManager manager = server.getPluginManager();
        Plugin plugin = manager.getPlugin("TrailTalesDelight");
        manager.disablePlugin(plugin);
        // A second enable in the same JVM finds the system property set by the first one and
        // refuses.
        manager.enablePlugin(plugin);
        assertFalse(plugin.isEnabled());
        assertTrue(log.contains("请勿 /reload 本插件；请关闭并重新启动服务器。"));

        // Clearing the property leaves FarmersDelight's unavailability as the only reason left to
        // refuse.
        System.clearProperty("trailandtalesdelight.enabled.in.this.jvm");
        FarmersDelightApi.get().setAvailable(false);
        manager.enablePlugin(plugin);
        assertFalse(plugin.isEnabled());
        assertTrue(log.contains("FarmersDelight 不可用。"));
    }

    @Test
    void configUpdateAddsMissingKeysButNoEntriesToAUsersRegistrySection() throws IOException {
        // The user's config has its own comfort entry and no other keys.
        write(dataFile("config.yml"), "food-effects:\n  comfort:\n    mine:\n      id: minecraft:bread\n      duration: 5\n");
        restart();
        YamlConfiguration config = YamlConfiguration.loadConfiguration(dataFile("config.yml").toFile());
        // Missing plain keys are added with their bundled values, for example 0.33.
        assertEquals(0.33, config.getDouble("vanilla-loot.sniffer-dig-lantern-seed-chance", 0));
        // The user's comfort section already exists, so none of the bundled comfort entries are
        // merged in.
        assertEquals(Set.of("mine"), config.getConfigurationSection("food-effects.comfort").getKeys(false));
        // The nourishment section was absent, so its bundled entries are added.
        assertTrue(config.isSet("food-effects.nourishment.fried-sniffer-egg.id"));
        // Only the user's entry is registered: bread for 5 seconds.
        assertEquals(Map.of("minecraft:bread", 5), FarmersDelightFoodEffects.comfortFoods());
    }

    @Test
    void stopUnregistersFoodEffectsRecipeTypeAndAdvancementTab() {
        // The join gives the player the tab's root advancement.
        call(new PlayerJoinEvent(player));
        assertTrue(FarmersDelightAdvancements.has(TAB, player, "root"));
        // Stopping the server runs the plugin's disable.
        server.command("stop");
        assertNull(FarmersDelightApi.get().recipeType(RECIPE_TYPE));
        assertTrue(FarmersDelightFoodEffects.comfortFoods().isEmpty());
        assertFalse(FarmersDelightAdvancements.has(TAB, player, "root"));
        assertEquals("TrailTalesDelight 已禁用。", log.getLast());
    }

    @Test
    void farmersDelightReloadRereadsConfigLanguageAndFoodEffects() throws IOException {
        // Switches the language to en_us and narrows comfort foods to one cheese slice for 60
        // seconds.
        write(dataFile("config.yml"), "language: en_us\nfood-effects:\n  comfort:\n    slice:\n      id: " + NS
                + "cheese_slice\n      duration: 60\n");
        server.command("fd reload");
        assertEquals(Map.of(NS + "cheese_slice", 60), FarmersDelightFoodEffects.comfortFoods());
        // The English log line shows that the language was reread; reloadAll is the reason the
        // reload carried.
        assertEquals("TrailTalesDelight reloaded: reloadAll", log.getLast());
    }

    @Test
    void warmupRegistersTheTabWhoseRootJoiningPlayersGet() {
        // The tab is removed first, so only the warmup handler can bring it back.
        FarmersDelightAdvancements.unregister(TAB);
        call(new FarmersDelightWarmupEvent());
        call(new PlayerJoinEvent(player));
        assertTrue(FarmersDelightAdvancements.has(TAB, player, "root"));
    }

    @Test
    void invalidLanguageFallsBackToChineseAndOperatorEditsSurvive() throws IOException {
        // A code with a space and an exclamation mark is rejected.
        write(dataFile("config.yml"), "language: 'en us!'\n");
        write(dataFile("lang/zh_cn.yml"), "plugin:\n  disabled: 已关闭\n");
        // The en_us edit ends in an unclosed quote and must survive as written.
        write(dataFile("lang/en_us.yml"), "plugin:\n  disabled: 'Trail addon is off\n");
        restart();
        // The file is left exactly as the operator wrote it.
        assertEquals("plugin:\n  disabled: 'Trail addon is off\n", Files.readString(dataFile("lang/en_us.yml")));
        assertTrue(log.contains("无效的语言代码 'en us!'，使用 zh_cn。"));
        // The missing unsafe-reload key is added to zh_cn while the edited disabled text is kept.
        assertTrue(Files.readString(dataFile("lang/zh_cn.yml")).contains("unsafe-reload"));
        server.stop();
        // The message logged at stop is the edited zh_cn text, so the fallback language and the
        // operator's edit are both in use.
        assertEquals("已关闭", log.getLast());
    }

    @Test
    void pluginManagerCommandsAimedAtThisPluginAreRefused() {
        ServerCommandEvent reload = new ServerCommandEvent("plugman reload TrailTalesDelight");
        ServerCommandEvent other = new ServerCommandEvent("plugman reload OtherPlugin");
        call(reload);
        call(other);
        // Only a plugman command that names this plugin is cancelled.
        assertTrue(reload.isCancelled());
        assertFalse(other.isCancelled());
    }
}
