/*
 * Plugin entry point for an add-on that plugs extra blocks, recipes and food effects into the
 * FarmersDelight API on top of CraftEngine. In onLoad it registers the two custom block behaviors
 * and installs CraftEngine resource files. onEnable refuses a second enable in the same JVM,
 * checks that the API is present and supports recipes, and then wires up metrics, the block
 * namespace, the recipe type and the listeners, in that order. onDisable undoes that wiring.
 * reloadAddon and refreshRecipeBook re-read the config files at runtime.
 */
package dev.che1s.trailtalesdelight;

import com.huidu.farmersdelight.api.FarmersDelightApi;
import com.huidu.farmersdelight.api.advancement.FarmersDelightAdvancements;
import com.huidu.farmersdelight.api.registry.ContentRegistration;
import com.huidu.farmersdelight.api.util.PluginManagerGuard;

import dev.che1s.trailtalesdelight.block.BuddingTransitionBehavior;
import dev.che1s.trailtalesdelight.block.CurdAgingBehavior;
import org.bstats.bukkit.Metrics;
import dev.che1s.trailtalesdelight.config.TrailConfigBootstrap;
import dev.che1s.trailtalesdelight.listener.TrailContentListener;
import dev.che1s.trailtalesdelight.listener.TrailReloadListener;
import dev.che1s.trailtalesdelight.recipe.TrailRecipeBookConfig;
import dev.che1s.trailtalesdelight.recipe.TrailRecipeType;
import dev.che1s.trailtalesdelight.util.AddonLang;
import dev.che1s.trailtalesdelight.util.AddonResourceInstaller;

import java.io.File;

import net.momirealms.craftengine.core.util.Key;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public final class TrailTalesDelightPlugin extends JavaPlugin {

    public static final String NAMESPACE = "trailandtales_delight";
    private static final int BSTATS_PLUGIN_ID = 35102;
    // JVM-wide marker that survives /reload, used to detect an unsafe re-enable.
    private static final String RELOAD_GUARD = "trailandtalesdelight.enabled.in.this.jvm";

    /**
     * Created with the plugin instance, but its updateConfig only runs in onEnable, before the
     * config is re-read.
     */
    private final TrailConfigBootstrap configBootstrap = new TrailConfigBootstrap(this);
    /**
     * These four fields stay null when onEnable returns early, which is why onDisable and
     * refreshRecipeBook null-check them.
     */
    private TrailContentListener contentListener;
    private TrailRecipeType recipeType;
    private YamlConfiguration guiConfig;
    private Metrics metrics;

    /**
     * Runs before enable, so the behavior factories are registered before CraftEngine block
     * configs that name these ids are read.
     */
    @Override
    public void onLoad() {
        // The default config.yml is written first so that AddonLang and the craftengine-resources
        // flags read a real file; a missing flag counts as true.
        saveDefaultConfig();
        AddonLang.init(this);

        Key transitionBehaviorId = Key.of("trailandtales_delight:budding_transition");
        // Each behavior id is registered only if it is absent, so a second onLoad in the same JVM
        // skips the call.
        if (!ContentRegistration.isRegistered(transitionBehaviorId)) {
            ContentRegistration.registerBlockBehavior(transitionBehaviorId, BuddingTransitionBehavior.FACTORY);
        }
        Key agingBehaviorId = Key.of("trailandtales_delight:curd_aging");
        if (!ContentRegistration.isRegistered(agingBehaviorId)) {
            ContentRegistration.registerBlockBehavior(agingBehaviorId, CurdAgingBehavior.FACTORY);
        }

        String version = getPluginMeta().getVersion();
        AddonResourceInstaller.InstallResult result = AddonResourceInstaller.install(
                this,
                NAMESPACE,
                version,
                getConfig().getBoolean("craftengine-resources.auto-completion", true),
                getConfig().getBoolean("craftengine-resources.update-on-version-change", true)
        );
        // The install result reports files copied and stale files removed, and a log line appears
        // only when something changed on disk.
        if (result.changed()) {
            getLogger().info(AddonLang.get(
                    "plugin.resources_installed",
                    "Wrote {count} CraftEngine resource files and removed {removed} stale files for {namespace} {version}.",
                    "count", result.copied(),
                    "removed", result.removed(),
                    "namespace", NAMESPACE,
                    "version", version
            ));
        }
    }

    /**
     * Every failed check disables the plugin and returns at once, leaving the later fields unset.
     */
    @Override
    public void onEnable() {
        // System properties live as long as the JVM, so a plugin reload finds the marker set by
        // the first enable and shuts down. The marker is set before the API checks, so even a
        // first enable that fails marks the JVM.
        if (System.getProperty(RELOAD_GUARD) != null) {
            getLogger().severe(AddonLang.get(
                    "plugin.unsafe-reload",
                    "Do not /reload this plugin; stop and start the server."
            ));
            getServer().getPluginManager().disablePlugin(this);
            return;
        }
        System.setProperty(RELOAD_GUARD, "1");

        FarmersDelightApi api = FarmersDelightApi.get();
        if (api == null || !api.isAvailable()) {
            getLogger().warning(AddonLang.get("plugin.farmersdelight-unavailable", "FarmersDelight is unavailable."));
            getServer().getPluginManager().disablePlugin(this);
            return;
        }

        // updateConfig changes config.yml on disk, then reloadConfig and AddonLang.reload pick up
        // the result.
        configBootstrap.updateConfig();
        reloadConfig();
        AddonLang.reload();

        if (!api.hasFeature("recipes")) {
            getLogger().warning(AddonLang.get("plugin.recipes-unsupported", "This FarmersDelight build does not support addon recipe books."));
            getServer().getPluginManager().disablePlugin(this);
            return;
        }

        // Metrics start only after every availability check has passed.
        this.metrics = new Metrics(this, BSTATS_PLUGIN_ID);

        api.registerAddonBlockNamespace(NAMESPACE);
        this.guiConfig = loadGuiConfig();
        this.recipeType = new TrailRecipeType();
        // A null guiConfig, or one without a trail-recipes section, passes null to fromConfig.
        this.recipeType.setBook(TrailRecipeBookConfig.fromConfig(guiConfig == null ? null : guiConfig.getConfigurationSection("trail-recipes")));
        api.registerRecipeType(recipeType);

        // The listener is kept in a field so its food effects can be re-registered on reload and
        // unregistered on disable.
        this.contentListener = new TrailContentListener(this);
        getServer().getPluginManager().registerEvents(contentListener, this);
        getServer().getPluginManager().registerEvents(new TrailReloadListener(this), this);
        getServer().getPluginManager().registerEvents(new PluginManagerGuard(getName()), this);
        contentListener.registerFoodEffects();

        // The item, block and recipe counts in this summary are fixed literals, not computed.
        getLogger().info(AddonLang.get(
                "plugin.enabled_summary",
                "TrailTalesDelight loaded: {items} items, {blocks} custom blocks, {recipes} station recipes.",
                "items", 33,
                "blocks", 13,
                "recipes", 10
        ));
    }

    /**
     * Cleanup runs only if enable got as far as creating the listener and the API still reports
     * itself available.
     */
    @Override
    public void onDisable() {
        if (metrics != null) {
            metrics.shutdown();
            metrics = null;
        }
        if (contentListener != null && FarmersDelightApi.get().isAvailable()) {
            contentListener.unregisterFoodEffects();
            if (recipeType != null) {
                FarmersDelightApi.get().unregisterRecipeType(recipeType.id());
            }
            FarmersDelightAdvancements.unregister(NAMESPACE);
        }
        getLogger().info(AddonLang.get("plugin.disabled", "TrailTalesDelight disabled."));
    }

    /**
     * Config and language files are re-read before the recipe book and food effects, so both see
     * the new values.
     */
    public void reloadAddon(String reason) {
        reloadConfig();
        AddonLang.reload();
        refreshRecipeBook();
        if (contentListener != null) {
            contentListener.registerFoodEffects();
        }
        getLogger().info(AddonLang.get("plugin.reloaded_with_reason", "TrailTalesDelight reloaded: {reason}", "reason", reason));
    }

    /**
     * Does nothing until onEnable has created the recipe type. Otherwise it re-reads gui.yml from
     * disk on each call, so edits take effect, and then asks the API to refresh that type by id.
     */
    public void refreshRecipeBook() {
        if (recipeType == null) {
            return;
        }
        this.guiConfig = loadGuiConfig();
        recipeType.setBook(TrailRecipeBookConfig.fromConfig(guiConfig == null ? null : guiConfig.getConfigurationSection("trail-recipes")));
        FarmersDelightApi.get().refreshRecipeType(recipeType.id());
    }

    /**
     * Returns null when no gui.yml can be provided or loading throws; callers turn null into a
     * null recipe section.
     */
    private YamlConfiguration loadGuiConfig() {
        File file = new File(getDataFolder(), "gui.yml");
        if (!file.isFile()) {
            try {
                // Copies the bundled gui.yml without overwriting; Bukkit throws
                // IllegalArgumentException when the jar has no such resource.
                saveResource("gui.yml", false);
            } catch (IllegalArgumentException exception) {
                getLogger().warning(AddonLang.get("plugin.gui_missing", "Bundled gui.yml is missing; using built-in recipe layouts."));
                return null;
            }
        }
        try {
            return YamlConfiguration.loadConfiguration(file);
        } catch (RuntimeException exception) {
            getLogger().warning(AddonLang.get(
                    "plugin.gui_load_failed",
                    "Could not load gui.yml: {error}",
                    "error", String.valueOf(exception.getMessage())
            ));
            return null;
        }
    }
}
