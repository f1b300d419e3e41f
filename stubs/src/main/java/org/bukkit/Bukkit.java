// Stand-in for the Paper API: static access to the running stand-in server (as bStats uses it).
package org.bukkit;

import java.util.Collection;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    private static Server server;

    private Bukkit() {}

    public static Server getServer() {
        return server;
    }

    static void setServer(Server running) {
        server = running;
    }

    // Runs the task at once: the stand-in has no tick loop.
    public static BukkitScheduler getScheduler() {
        return (plugin, task) -> {
            task.run();
            return null;
        };
    }

    public static Collection<? extends Player> getOnlinePlayers() {
        return List.of();
    }

    public static String getName() {
        return "StandIn";
    }

    public static String getVersion() {
        return "stand-in";
    }

    public static boolean getOnlineMode() {
        return false;
    }
}
