/*
 * Schedules the recurring automatic refills and entity spawns. timing clears any earlier timers,
 * reads mpgpDATA.yml off the main thread, and starts one repeating timer for each entry under
 * Regions and each entry under Spawning. Region timers call ArchRegion.refillAsync and spawn
 * timers call EntitySpawning.spawningAsync, both reporting to the console. stopTasks cancels every
 * timer held in the shared task list.
 */
package org.pritanix.mpgp.event;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;
import org.pritanix.mpgp.config.ConfigManager;

public class AutoRefill {

    /**
     * Holds every scheduled timer so stopTasks() can cancel them on reload. The async loader adds
     * to it while the main thread may stop them, so it is synchronized.
     */
    private static List<BukkitTask> tasks = Collections.synchronizedList(new ArrayList<>());

    public static void timing() {
        // Cancelling before scheduling keeps repeated calls from stacking duplicate timers for the
        // same entries.
        stopTasks();
        new BukkitRunnable() {
            @Override
            public void run() {
                File dataFile = new File(ConfigManager.getPlugin().getDataFolder(), "mpgpDATA.yml");
                if (!dataFile.exists()) {
                    return;
                }
                FileConfiguration mpgpDATA = YamlConfiguration.loadConfiguration(dataFile);

                ConfigurationSection regions = mpgpDATA.getConfigurationSection("Regions");
                ConfigurationSection spawning = mpgpDATA.getConfigurationSection("Spawning");
                if (regions != null) {
                    for (String key : regions.getKeys(false)) {
                        ConfigurationSection region = regions.getConfigurationSection(key);
                        // RefillTime is in minutes and is converted to ticks at 20 per second, so
                        // 5 minutes gives 5 * 20 * 60 = 6000 ticks.
                        int refillTime = region.getInt("RefillTime") * 20 * 60;
                        tasks.add(new BukkitRunnable() {
                            @Override
                            public void run() {
                                // The section name is the key under Regions, which is the name
                                // refill looks up. The delay of 0 below makes the first refill run
                                // as soon as the timer starts.
                                ArchRegion.refillAsync(Bukkit.getConsoleSender(), region.getName());
                            }
                        }.runTaskTimerAsynchronously(ConfigManager.getPlugin(), 0, refillTime));
                    }
                }
                if (spawning != null) {
                    for (String key : spawning.getKeys(false)) {
                        ConfigurationSection spawningPoint = spawning.getConfigurationSection(key);
                        // RespawnTime uses the same minutes-to-ticks conversion, so a value of 2
                        // gives 2400 ticks between spawn attempts.
                        int respawnTime = spawningPoint.getInt("RespawnTime") * 20 * 60;

                        tasks.add(new BukkitRunnable() {
                            @Override
                            public void run() {
                                EntitySpawning.spawningAsync(Bukkit.getConsoleSender(), spawningPoint.getName());
                            }
                        }.runTaskTimerAsynchronously(ConfigManager.getPlugin(), 0, respawnTime));
                    }
                }
            }
        }.runTaskAsynchronously(ConfigManager.getPlugin());
    }

    public static void stopTasks() {
        // Iterating a synchronized list needs a lock on the list itself. The lock also stops the
        // loader from adding tasks partway through the cancel-and-clear.
        synchronized (tasks) {
            for (BukkitTask task : tasks) {
                if (task != null) {
                    task.cancel();
                }
            }
            tasks.clear();
        }
    }
}
