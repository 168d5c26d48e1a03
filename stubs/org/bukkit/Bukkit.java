// Stand-in for the Paper server API (see README.md): the server's static entry point.
package org.bukkit;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.command.ConsoleCommandSender;

public final class Bukkit {
    private static final Map<String, World> worlds = new ConcurrentHashMap<>();
    private static ConsoleCommandSender console;

    private Bukkit() {
    }

    /**
     * Called by the server when it starts, with its console and its worlds.
     */
    public static void setServer(ConsoleCommandSender consoleSender, World... serverWorlds) {
        console = consoleSender;
        worlds.clear();
        for (World world : serverWorlds) {
            worlds.put(world.getName(), world);
        }
    }

    /**
     * Returns null when no world has this name.
     */
    public static World getWorld(String name) {
        return worlds.get(name);
    }

    public static ConsoleCommandSender getConsoleSender() {
        return console;
    }
}
