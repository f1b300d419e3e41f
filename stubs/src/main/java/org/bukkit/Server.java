// Stand-in for the Paper server: loads the plugins of a server folder, brings CraftEngine and
// FarmersDelight up between their load and enable, passes console lines on, and stops.
package org.bukkit;

import com.huidu.farmersdelight.api.FarmersDelightApi;
import com.huidu.farmersdelight.api.event.FarmersDelightReloadEvent;
import com.huidu.farmersdelight.api.event.FarmersDelightWarmupEvent;
import com.huidu.farmersdelight.api.recipe.FarmersDelightRecipes;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Logger;

import net.momirealms.craftengine.core.pack.PackManager;

import org.bukkit.event.server.ServerCommandEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;

/**
 * Paper's Server is an interface implemented by the running server; this stub is a class with its
 * own main that loads, enables and stops the plugins itself.
 */
public final class Server {
    private static final Logger LOGGER = Logger.getLogger("Server");

    private final PluginManager pluginManager = new PluginManager();
    private final File resources;

    private Server(File folder) {
        this.resources = new File(folder, "plugins/CraftEngine/resources");
    }

    public static void main(String[] args) throws IOException {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] [%3$s] %5$s%6$s%n");
        Server server = start(new File(args.length > 0 ? args[0] : "."));
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = console.readLine()) != null; ) {
            if (!server.command(line)) {
                return;
            }
        }
        server.stop();
    }

    public static Server start(File folder) {
        Server server = new Server(folder);
        Bukkit.setServer(server);
        List<Plugin> plugins = server.pluginManager.loadPlugins(new File(folder, "plugins"));
        PackManager.load(server.resources);
        FarmersDelightRecipes.load(server.resources);
        FarmersDelightApi.get().setAvailable(true);
        plugins.forEach(server.pluginManager::enablePlugin);
        server.pluginManager.callEvent(new FarmersDelightWarmupEvent());
        LOGGER.info("Done: " + plugins.size() + " plugin(s) loaded");
        return server;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    /** Runs one console line; false once the server has stopped. */
    public boolean command(String line) {
        ServerCommandEvent event = new ServerCommandEvent(line.trim());
        pluginManager.callEvent(event);
        if (event.isCancelled()) {
            return true;
        }
        // Paper splits a console line into a command and its arguments, while this stub matches
        // whole strings only, so "stop now" or "fd  reload" with two spaces is reported as
        // unknown.
        switch (event.getCommand()) {
            case "stop" -> {
                stop();
                return false;
            }
            case "fd reload" -> {
                FarmersDelightRecipes.load(resources);
                pluginManager.callEvent(new FarmersDelightReloadEvent("reloadAll"));
            }
            case "" -> { }
            default -> LOGGER.info("Unknown command: " + event.getCommand());
        }
        return true;
    }

    public void stop() {
        List<Plugin> plugins = new ArrayList<>(pluginManager.getPlugins());
        Collections.reverse(plugins);
        plugins.forEach(pluginManager::disablePlugin);
        FarmersDelightApi.get().setAvailable(false);
    }
}
