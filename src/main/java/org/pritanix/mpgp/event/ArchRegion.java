/*
 * Refills a stored cuboid region of archaeology blocks. The region's corners, world, refill
 * percentage and loot table are read from mpgpDATA.yml, then a main-thread timer walks the region
 * one slice per tick. Each suspicious sand or gravel block it visits is first reset to its plain
 * form. A loot item is then fetched off the main thread, and back on the main thread the block may
 * be made suspicious again, holding that item. refillAsync reads the file on an async task and
 * passes the loaded configuration to refill, which can also be called directly with a
 * configuration that is already loaded.
 */
package org.pritanix.mpgp.event;

import java.io.File;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BrushableBlock;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.scheduler.BukkitRunnable;
import org.pritanix.mpgp.config.ConfigManager;
import org.pritanix.mpgp.message.MessageManager;
import org.pritanix.mpgp.util.LootManager;

public class ArchRegion {

    /**
     * Returns without any message when mpgpDATA.yml does not exist. Otherwise the file is read
     * again on every call, so edits made since the last refill are used.
     */
    public static void refillAsync(CommandSender sender, String regionName) {
        new BukkitRunnable() {
            @Override
            public void run() {
                File dataFile = new File(ConfigManager.getPlugin().getDataFolder(), "mpgpDATA.yml");
                if (!dataFile.exists()) {
                    return;
                }

                FileConfiguration mpgpDATA = YamlConfiguration.loadConfiguration(dataFile);
                refill(sender, regionName, mpgpDATA);
            }
        }.runTaskAsynchronously(ConfigManager.getPlugin());
    }

    public static void refill(CommandSender sender, String regionName, FileConfiguration mpgpDATA) {
        // Missing coordinate keys read as 0 through getInt, so only the region section itself has
        // to exist.
        if (mpgpDATA.contains("Regions." + regionName)) {
            String basePath = "Regions." + regionName + ".";
            int x1 = mpgpDATA.getInt(basePath + "x1");
            int x2 = mpgpDATA.getInt(basePath + "x2");
            int y1 = mpgpDATA.getInt(basePath + "y1");
            int y2 = mpgpDATA.getInt(basePath + "y2");
            int z1 = mpgpDATA.getInt(basePath + "z1");
            int z2 = mpgpDATA.getInt(basePath + "z2");
            // Corners may be given in either order and min/max sorts them out. For example, x1 =
            // 10 and x2 = 4 give a walk from x 4 to 10 inclusive.
            int maxX = Math.max(x1, x2);
            int minX = Math.min(x1, x2);
            int maxY = Math.max(y1, y2);
            int minY = Math.min(y1, y2);
            int maxZ = Math.max(z1, z2);
            int minZ = Math.min(z1, z2);
            String worldName = mpgpDATA.getString(basePath + "World");
            World world = Bukkit.getWorld(worldName);
            if (world == null) {
                MessageManager.noWorldFound(sender, worldName);
                return;
            }
            int refillPercent = mpgpDATA.getInt(basePath + "Refill%");
            String lootTable = mpgpDATA.getString(basePath + "LootTable");

            MessageManager.refillRegionStart(sender, regionName);
            // The cursor fields keep their values between ticks, so each tick resumes where the
            // previous one stopped. The walk runs on the main thread because it reads and changes
            // blocks.
            new BukkitRunnable() {
                int x = minX;
                int y = minY;
                int z = minZ;

                @Override
                public void run() {
                    // Walk the region at most 1000 blocks per tick
                    for (int i = 0; i < 1000; i++) {
                        // This check comes before each block, so the end message is sent once y
                        // has passed the top layer, which can be in the same tick as the last
                        // block.
                        if (y > maxY) {
                            MessageManager.refillRegionEnd(sender, regionName);
                            cancel();
                            return;
                        }
                        Block block = world.getBlockAt(x, y, z);
                        processBlock(block, refillPercent, lootTable);
                        // x moves fastest, then z, then y. With x 0..2 and z 0..1 the order is
                        // (0,0), (1,0), (2,0), (0,1), (1,1), (2,1), and only then does y rise by
                        // one.
                        x++;
                        if (x > maxX) {
                            x = minX;
                            z++;
                            if (z > maxZ) {
                                z = minZ;
                                y++;
                            }
                        }
                    }
                }
            }.runTaskTimer(ConfigManager.getPlugin(), 1, 1);
        } else {
            MessageManager.regionDoesNotExist(sender, regionName);
        }
    }

    /**
     * Every visited block is reset first, so an existing suspicious block always loses its item
     * and only gets one back through the chance below. Blocks that are not suspicious sand or
     * gravel are left unchanged here.
     */
    private static void processBlock(Block block, int refillPercent, String lootTable) {
        switch (block.getType()) {
            case SUSPICIOUS_SAND:
                block.setType(Material.SAND);
                break;
            case SUSPICIOUS_GRAVEL:
                block.setType(Material.GRAVEL);
                break;
            default:
                break;
        }

        // Fetch a random loot item off the main thread
        new BukkitRunnable() {
            @Override
            public void run() {
                // A loot item is requested for every visited block, including ones that are
                // neither sand nor gravel, because the type is only checked after the item
                // arrives.
                LootManager.getRandomAsync(lootTable, item -> {
                    // When the loot item is retrieved, schedule a task to set the block to suspicious
                    new BukkitRunnable() {
                        @Override
                        public void run() {
                            // nextInt(100) yields 0..99, so a Refill% of 30 passes for 30 of the
                            // 100 values. A value of 0 never refills and 100 or more always does.
                            int refillChance = new Random().nextInt(100);
                            if (refillChance < refillPercent) {
                                // The type is read again here, so a block that changed between the
                                // reset and this task is converted only if it is still plain sand
                                // or gravel.
                                switch (block.getType()) {
                                    case SAND:
                                        block.setType(Material.SUSPICIOUS_SAND);
                                        // setType replaces the block state, so the state is
                                        // fetched afterwards to get the new brushable block.
                                        // update() writes the item back to the world.
                                        if (block.getState() instanceof BrushableBlock) {
                                            BrushableBlock brushableBlock = (BrushableBlock) block.getState();
                                            brushableBlock.setItem(item);
                                            brushableBlock.update();
                                        }
                                        break;
                                    case GRAVEL:
                                        block.setType(Material.SUSPICIOUS_GRAVEL);
                                        if (block.getState() instanceof BrushableBlock) {
                                            BrushableBlock brushableBlock = (BrushableBlock) block.getState();
                                            brushableBlock.setItem(item);
                                            brushableBlock.update();
                                        }
                                        break;
                                    default:
                                        // Do nothing for other block types
                                        break;
                                }
                            }
                        }
                    }.runTask(ConfigManager.getPlugin());
                });
            }
        }.runTaskAsynchronously(ConfigManager.getPlugin());
    }
}
