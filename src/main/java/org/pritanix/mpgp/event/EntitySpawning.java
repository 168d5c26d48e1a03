/*
 * Spawns configured entities around a stored centre point when too few of that type are nearby.
 * spawningAsync reads mpgpDATA.yml off the main thread and passes it to spawning, which resolves
 * the entity type, centre, world and limits and then schedules a main-thread task. That task
 * counts matching entities within the radius. If the count is below RadiusAmount, it spawns
 * SpawnAmount of them at the centre and reports the number to the sender.
 */
package org.pritanix.mpgp.event;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.scheduler.BukkitRunnable;
import org.pritanix.mpgp.config.ConfigManager;
import org.pritanix.mpgp.message.MessageManager;

public class EntitySpawning {


    /**
     * As with the region refill, this returns silently when the data file is missing and reads it
     * again on each call.
     */
    public static void spawningAsync(CommandSender sender, String spawningName) {
        new BukkitRunnable() {
            @Override
            public void run() {
                File dataFile = new File(ConfigManager.getPlugin().getDataFolder(), "mpgpDATA.yml");
                if (!dataFile.exists()) {
                    return;
                }

                FileConfiguration mpgpDATA = YamlConfiguration.loadConfiguration(dataFile);
                spawning(sender, spawningName, mpgpDATA);
            }
        }.runTaskAsynchronously(ConfigManager.getPlugin());
    }

    public static void spawning(CommandSender sender, String spawningName, FileConfiguration mpgpDATA) {
        if (mpgpDATA.contains("Spawning." + spawningName)) {
            String basePath = "Spawning." + spawningName + ".";
            // The stored name must match an EntityType constant exactly, for example ZOMBIE,
            // otherwise valueOf throws IllegalArgumentException.
            EntityType entityType = EntityType.valueOf(mpgpDATA.getString(basePath + "Entity"));
            int x = mpgpDATA.getInt(basePath + "Center.x");
            int y = mpgpDATA.getInt(basePath + "Center.y");
            int z = mpgpDATA.getInt(basePath + "Center.z");
            String worldName = mpgpDATA.getString(basePath + "World");
            World world = Bukkit.getWorld(worldName);
            if (world == null) {
                MessageManager.noWorldFound(sender, worldName);
                return;
            }
            int radius = mpgpDATA.getInt(basePath + "Radius");
            int spawnAmount = mpgpDATA.getInt(basePath + "SpawnAmount");
            int radiusAmount = mpgpDATA.getInt(basePath + "RadiusAmount");

            Location center = new Location(world, x, y, z);
            // Counting and spawning both touch the world, so they run together as one task on the
            // main thread.
            new BukkitRunnable() {
                @Override
                public void run() {
                    // With RadiusAmount 5 and 3 matching entities nearby, 3 < 5, so a full batch
                    // of SpawnAmount spawns. The batch is not trimmed to the gap, so the total can
                    // exceed RadiusAmount.
                    if (entitiesInRadius(radius, center, entityType, radiusAmount) < radiusAmount) {
                        int num = 0;
                        for (int i = 0; i < spawnAmount; i++) {
                            world.spawnEntity(center, entityType);
                            // num ends equal to spawnAmount, or 0 when spawnAmount is not
                            // positive.
                            num++;
                        }
                        MessageManager.entitiesSpawned(sender, num, entityType.toString());
                    }
                }
            }.runTask(ConfigManager.getPlugin());
        } else {
            MessageManager.spawningDoesNotExist(sender, spawningName);
        }
    }

    /**
     * Checks every chunk in the square that bounds the radius. The >> 4 shift is a floor division
     * by 16: centre x 100 with radius 20 covers block x 80..120, which is chunks 5..7, and block x
     * -3 maps to chunk -1.
     */
    private static boolean areChunksLoaded(Location center, int radius) {
        World world = center.getWorld();
        int x1 = (center.getBlockX() - radius) >> 4;
        int x2 = (center.getBlockX() + radius) >> 4;
        int z1 = (center.getBlockZ() - radius) >> 4;
        int z2 = (center.getBlockZ() + radius) >> 4;

        for (int x = x1; x <= x2; x++) {
            for (int z = z1; z <= z2; z++) {
                if (!world.isChunkLoaded(x, z)) {
                    return false;
                }
            }
        }
        return true;
    }

    private static int entitiesInRadius(int radius, Location center, EntityType entityType, int radiusAmount) {
        // Unloaded chunks count as full so nothing spawns there
        if (!areChunksLoaded(center, radius)) {
            return radiusAmount;
        }
        List<Entity> nearbyEntities = center.getWorld().getEntities().stream()
                .filter(e -> e.getType() == entityType && e.getLocation().distance(center) <= radius)
                .collect(Collectors.toList());
        return nearbyEntities.size();
    }

}
