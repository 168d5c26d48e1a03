/*
 * Stores region and spawning-point definitions in the YAML file mpgpDATA.yml in the plugin's data
 * folder, in response to command senders. Each static method builds the file path, loads the file
 * fresh, edits one subtree under "Regions.<name>" or "Spawning.<name>", saves it, and reports the
 * result through MessageManager. The registration methods read corner or center positions that
 * RegionPositions holds for the sender's UUID, so a position must already be selected. The two
 * listing methods get names from the shared MpgpDATAListUtil instead of loading the file here.
 */
package org.pritanix.mpgp.config;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.pritanix.mpgp.event.RegionPositions;
import org.pritanix.mpgp.message.MessageManager;
import org.pritanix.mpgp.util.LootTableUtil;
import org.pritanix.mpgp.util.MpgpDATAListUtil;

public class DataConfig {
    /**
     * A single shared list helper used by getRegions and getSpawning, and handed out by
     * getMpgpDATAListUtil; since it is public, static and non-final, other code can replace it.
     */
    public static MpgpDATAListUtil mpgpDATAListUtil = new MpgpDATAListUtil();

    /**
     * Needs both selected positions in the same world. It writes the region without checking
     * whether the name already exists, so registering an existing name overwrites those keys with
     * the new corners and the default refill settings.
     */
    public static void registrationRegions(CommandSender sender, String regionName) {
        // Every non-player sender falls back to the same fixed UUID, so all such senders read and
        // share one stored selection.
        UUID uuid = sender instanceof Player ?
                ((Player) sender).getUniqueId() : UUID.fromString("00000000-0000-0000-0000-000000000000");
        Location loc1 = RegionPositions.getPosition1(uuid);
        Location loc2 = RegionPositions.getPosition2(uuid);

        if (loc1 == null || loc2 == null) {
            MessageManager.nullLoc(sender);
            return;
        }
        // This is a reference comparison, so both locations must point at the same World object,
        // not just at worlds with equal names.
        if (loc1.getWorld() != loc2.getWorld()) {
            MessageManager.differentWorlds(sender);
            return;
        }
        File dataFile = new File(ConfigManager.getPlugin().getDataFolder(), "mpgpDATA.yml");
        // On the first registration an empty file is created. An I/O failure here, or on any later
        // save, is rethrown unchecked, and no message goes to the sender.
        if (!dataFile.exists()) {
            try {
                dataFile.createNewFile();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        FileConfiguration mpgpDATA = YamlConfiguration.loadConfiguration(dataFile);

        int defaultRefillTime = ConfigManager.getDefaultRefillTime();
        int defaultRefillPercent = ConfigManager.getDefaultRefillPercent();
        String defaultLootTable = ConfigManager.getDefaultLootTable();

        String basePath = "Regions." + regionName + ".";

        // Corners are stored as selected, not sorted into min and max. Position 1 at x=10 and
        // position 2 at x=-5 give x1=10 and x2=-5, so readers must not assume x1 <= x2.
        mpgpDATA.set(basePath + "x1", loc1.getBlockX());
        mpgpDATA.set(basePath + "x2", loc2.getBlockX());
        mpgpDATA.set(basePath + "y1", loc1.getBlockY());
        mpgpDATA.set(basePath + "y2", loc2.getBlockY());
        mpgpDATA.set(basePath + "z1", loc1.getBlockZ());
        mpgpDATA.set(basePath + "z2", loc2.getBlockZ());
        // The world name comes only from loc1, which is enough because the world check above has
        // already passed.
        mpgpDATA.set(basePath + "World", loc1.getWorld().getName());
        // New regions start from the ConfigManager defaults. The setters below are the only
        // methods here that change these three keys afterwards.
        mpgpDATA.set(basePath + "RefillTime", defaultRefillTime);
        mpgpDATA.set(basePath + "Refill%", defaultRefillPercent);
        mpgpDATA.set(basePath + "LootTable", defaultLootTable);

        try {
            // The confirmation is sent only after the save succeeds, so the sender never sees a
            // success message for data that was not written.
            mpgpDATA.save(dataFile);
            MessageManager.savedRegion(sender, regionName, defaultLootTable, defaultRefillPercent, defaultRefillTime);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * If the data file does not exist yet, the method returns without telling the sender anything.
     * When it does exist, setting the region key to null removes the whole region subtree.
     */
    public static void removeRegion(CommandSender sender, String regionName) {
        File dataFile = new File(ConfigManager.getPlugin().getDataFolder(), "mpgpDATA.yml");
        if (!dataFile.exists()) {
            return;
        }
        FileConfiguration mpgpDATA = YamlConfiguration.loadConfiguration(dataFile);

        if (mpgpDATA.contains("Regions." + regionName)) {
            mpgpDATA.set("Regions." + regionName, null);
            try {
                mpgpDATA.save(dataFile);
                MessageManager.removedRegion(sender, regionName);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        } else MessageManager.regionDoesNotExist(sender, regionName);
    }

    /**
     * The input is parsed before the file is checked, so a value like "abc" always gets the
     * wrongNum message, even when no data file exists. There is no range check, so zero and
     * negative times are stored as given.
     */
    public static void setRefillTime(CommandSender sender, String regionName, String time) {
        int refillTime;
        try {
            refillTime = Integer.parseInt(time);
        } catch (NumberFormatException e) {
            MessageManager.wrongNum(sender);
            return;
        }

        File dataFile = new File(ConfigManager.getPlugin().getDataFolder(), "mpgpDATA.yml");
        if (!dataFile.exists()) {
            return;
        }

        FileConfiguration mpgpDATA = YamlConfiguration.loadConfiguration(dataFile);
        if (mpgpDATA.contains("Regions." + regionName)) {
            mpgpDATA.set("Regions." + regionName + ".RefillTime", refillTime);
            try {
                mpgpDATA.save(dataFile);
                MessageManager.setRegionRefillTime(sender, regionName, refillTime);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        } else MessageManager.regionDoesNotExist(sender, regionName);
    }

    public static void setRefillPercent(CommandSender sender, String regionName, String percent) {
        int refillPercent;
        try {
            refillPercent = Integer.parseInt(percent);
            // Only the upper bound is clamped. "150" is stored as 100, while "-5" is stored
            // unchanged as -5.
            if (refillPercent > 100) refillPercent = 100;
        } catch (NumberFormatException e) {
            MessageManager.wrongNum(sender);
            return;
        }

        File dataFile = new File(ConfigManager.getPlugin().getDataFolder(), "mpgpDATA.yml");
        if (!dataFile.exists()) {
            return;
        }

        FileConfiguration mpgpDATA = YamlConfiguration.loadConfiguration(dataFile);
        if (mpgpDATA.contains("Regions." + regionName)) {
            mpgpDATA.set("Regions." + regionName + ".Refill%", refillPercent);
            try {
                mpgpDATA.save(dataFile);
                MessageManager.setRegionRefillPercent(sender, regionName, refillPercent);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        } else MessageManager.regionDoesNotExist(sender, regionName);
    }

    /**
     * The loot table name must exactly match an entry in LootTableUtil's tag list; String equality
     * makes the match case-sensitive. Validation happens before the file check, so an unknown name
     * is reported even when no data file exists.
     */
    public static void setLootTable(CommandSender sender, String regionName, String lootTable) {

        if (!LootTableUtil.getTagsList().contains(lootTable)) {
            MessageManager.wrongSetLootTable(sender, lootTable);
            return;
        }

        File dataFile = new File(ConfigManager.getPlugin().getDataFolder(), "mpgpDATA.yml");
        if (!dataFile.exists()) {
            return;
        }

        FileConfiguration mpgpDATA = YamlConfiguration.loadConfiguration(dataFile);
        if (mpgpDATA.contains("Regions." + regionName)) {
            mpgpDATA.set("Regions." + regionName + ".LootTable", lootTable);
            try {
                mpgpDATA.save(dataFile);
                MessageManager.setRegionLootTable(sender, regionName, lootTable);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        } else MessageManager.regionDoesNotExist(sender, regionName);
    }

    /**
     * The names are joined after a "- " prefix, so ["a", "b"] becomes "- a, b" and an empty list
     * becomes just "- ". A header message is sent before the list.
     */
    public static void getRegions(CommandSender sender) {
        List<String> regionNames = mpgpDATAListUtil.getRegionNames();
        StringBuilder regionsMessage = new StringBuilder("- ");
        String joinRegionNames = String.join(", ", regionNames);
        regionsMessage.append(joinRegionNames);
        MessageManager.regionNameListHead(sender);
        MessageManager.regionNameList(sender, regionsMessage.toString());
    }

    public static MpgpDATAListUtil getMpgpDATAListUtil() {
        return mpgpDATAListUtil;
    }

    /**
     * Only position 1 is needed, and it becomes the spawn center. The name is trimmed here, so "
     * pit " is stored as "pit". The delete and set methods below do not trim their spawnName, so a
     * name with surrounding spaces will not match there.
     */
    public static void registrationSpawning(CommandSender sender, String name, String entity) {
        UUID uuid = sender instanceof Player ?
                ((Player) sender).getUniqueId() : UUID.fromString("00000000-0000-0000-0000-000000000000");
        Location loc1 = RegionPositions.getPosition1(uuid);
        String spawningName = name.trim();

        if (loc1 == null) {
            MessageManager.nullLoc1(sender);
            return;
        }

        // The file is created before the entity name is checked, so an invalid entity can still
        // leave a new empty data file behind.
        File dataFile = new File(ConfigManager.getPlugin().getDataFolder(), "mpgpDATA.yml");
        if (!dataFile.exists()) {
            try {
                dataFile.createNewFile();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        EntityType entityType;
        try {
            // EntityType.valueOf needs the exact enum constant name. "ZOMBIE" is accepted, while
            // "zombie" throws and is reported through wrongEntity.
            entityType = EntityType.valueOf(entity);
        } catch (IllegalArgumentException e) {
            MessageManager.wrongEntity(sender, entity);
            return;
        }

        FileConfiguration mpgpDATA = YamlConfiguration.loadConfiguration(dataFile);

        int defaultSpawnTime = ConfigManager.getDefaultSpawnTime();
        int defaultSpawnRadius = ConfigManager.getDefaultSpawnRadius();
        int defaultSpawnAmount = ConfigManager.getDefaultSpawnAmount();
        int defaultSpawnRadiusAmount = ConfigManager.getDefaultSpawnRadiusAmount();

        // As with regions, there is no existence check, so re-registering a name overwrites its
        // entity, center and every tunable setting with the defaults.
        String basePath = "Spawning." + spawningName + ".";

        mpgpDATA.set(basePath + "Entity", entityType.name());
        // These dotted keys nest the coordinates under a Center section inside the spawning entry.
        mpgpDATA.set(basePath + "Center.x", loc1.getBlockX());
        mpgpDATA.set(basePath + "Center.y", loc1.getBlockY());
        mpgpDATA.set(basePath + "Center.z", loc1.getBlockZ());
        mpgpDATA.set(basePath + "World", loc1.getWorld().getName());
        mpgpDATA.set(basePath + "RespawnTime", defaultSpawnTime);
        mpgpDATA.set(basePath + "Radius", defaultSpawnRadius);
        mpgpDATA.set(basePath + "SpawnAmount", defaultSpawnAmount);
        mpgpDATA.set(basePath + "RadiusAmount", defaultSpawnRadiusAmount);

        try {
            mpgpDATA.save(dataFile);
            MessageManager.savedSpawning(sender, spawningName, entityType.name(), defaultSpawnTime, defaultSpawnRadius, defaultSpawnAmount, defaultSpawnRadiusAmount);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * As with removeRegion, a missing file gives no message. Setting the key to null removes the
     * whole spawning entry.
     */
    public static void spawnDelete(CommandSender sender, String spawnName) {
        File dataFile = new File(ConfigManager.getPlugin().getDataFolder(), "mpgpDATA.yml");
        if (!dataFile.exists()) {
            return;
        }

        FileConfiguration mpgpDATA = YamlConfiguration.loadConfiguration(dataFile);

        if (mpgpDATA.contains("Spawning." + spawnName)) {
            mpgpDATA.set("Spawning." + spawnName, null);
            try {
                mpgpDATA.save(dataFile);
                MessageManager.spawningRemoved(sender, spawnName);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        } else MessageManager.spawningDoesNotExist(sender, spawnName);
    }

    /**
     * The file must exist before the entity is checked, so with no file even an invalid entity
     * gets no reply. The entity is checked before the name lookup, so a bad entity is reported
     * even for an unknown spawning name.
     */
    public static void setSpawningEntity(CommandSender sender, String spawnName, String entity) {
        File dataFile = new File(ConfigManager.getPlugin().getDataFolder(), "mpgpDATA.yml");
        if (!dataFile.exists()) {
            return;
        }

        FileConfiguration mpgpDATA = YamlConfiguration.loadConfiguration(dataFile);

        EntityType entityType;
        try {
            entityType = EntityType.valueOf(entity);
        } catch (IllegalArgumentException e) {
            MessageManager.wrongEntity(sender, entity);
            return;
        }

        if (mpgpDATA.contains("Spawning." + spawnName)) {
            mpgpDATA.set("Spawning." + spawnName + ".Entity", entityType.name());
            try {
                mpgpDATA.save(dataFile);
                MessageManager.setSpawningEntity(sender, spawnName, entityType.name());
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        } else MessageManager.spawningDoesNotExist(sender, spawnName);
    }

    /**
     * Unlike the region setters, this one checks for the file before parsing, so with no data file
     * a non-numeric value gets no reply at all. Values are stored unbounded.
     */
    public static void setSpawningRespawnTime(CommandSender sender, String spawnName, String time) {
        File dataFile = new File(ConfigManager.getPlugin().getDataFolder(), "mpgpDATA.yml");
        if (!dataFile.exists()) {
            return;
        }

        int respawnTime;
        try {
            respawnTime = Integer.parseInt(time);
        } catch (NumberFormatException e) {
            MessageManager.wrongNum(sender);
            return;
        }

        FileConfiguration mpgpDATA = YamlConfiguration.loadConfiguration(dataFile);
        if (mpgpDATA.contains("Spawning." + spawnName)) {
            mpgpDATA.set("Spawning." + spawnName + ".RespawnTime", respawnTime);
            try {
                mpgpDATA.save(dataFile);
                MessageManager.setSpawningRespawnTime(sender, spawnName, respawnTime);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        } else MessageManager.spawningDoesNotExist(sender, spawnName);
    }

    /**
     * The radius is stored as given, with no lower or upper bound, so zero or negative values are
     * written unchanged.
     */
    public static void setSpawningRadius(CommandSender sender, String spawnName, String rad) {
        File dataFile = new File(ConfigManager.getPlugin().getDataFolder(), "mpgpDATA.yml");
        if (!dataFile.exists()) {
            return;
        }
        int radius;
        try {
            radius = Integer.parseInt(rad);
        } catch (NumberFormatException e) {
            MessageManager.wrongNum(sender);
            return;
        }

        FileConfiguration mpgpDATA = YamlConfiguration.loadConfiguration(dataFile);
        if (mpgpDATA.contains("Spawning." + spawnName)) {
            mpgpDATA.set("Spawning." + spawnName + ".Radius", radius);
            try {
                mpgpDATA.save(dataFile);
                MessageManager.setSpawningRadius(sender, spawnName, radius);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        } else MessageManager.spawningDoesNotExist(sender, spawnName);
    }

    /**
     * The same flow as the radius setter; only the target key and the confirmation message differ.
     */
    public static void setSpawningSpawnAmount(CommandSender sender, String spawnName, String am) {
        File dataFile = new File(ConfigManager.getPlugin().getDataFolder(), "mpgpDATA.yml");
        if (!dataFile.exists()) {
            return;
        }
        int amount;
        try {
            amount = Integer.parseInt(am);
        } catch (NumberFormatException e) {
            MessageManager.wrongNum(sender);
            return;
        }

        FileConfiguration mpgpDATA = YamlConfiguration.loadConfiguration(dataFile);
        if (mpgpDATA.contains("Spawning." + spawnName)) {
            mpgpDATA.set("Spawning." + spawnName + ".SpawnAmount", amount);
            try {
                mpgpDATA.save(dataFile);
                MessageManager.setSpawningSpawnAmount(sender, spawnName, amount);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        } else MessageManager.spawningDoesNotExist(sender, spawnName);
    }

    /**
     * This writes RadiusAmount, a separate key from SpawnAmount, and uses the same
     * parse-then-lookup order as the setters above.
     */
    public static void setSpawningRadiusAmount(CommandSender sender, String spawnName, String am) {
        File dataFile = new File(ConfigManager.getPlugin().getDataFolder(), "mpgpDATA.yml");
        if (!dataFile.exists()) {
            return;
        }
        int amount;
        try {
            amount = Integer.parseInt(am);
        } catch (NumberFormatException e) {
            MessageManager.wrongNum(sender);
            return;
        }

        FileConfiguration mpgpDATA = YamlConfiguration.loadConfiguration(dataFile);
        if (mpgpDATA.contains("Spawning." + spawnName)) {
            mpgpDATA.set("Spawning." + spawnName + ".RadiusAmount", amount);
            try {
                mpgpDATA.save(dataFile);
                MessageManager.setSpawningRadiusAmount(sender, spawnName, amount);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        } else MessageManager.spawningDoesNotExist(sender, spawnName);
    }

    /**
     * Builds the same "- a, b" string as getRegions but sends no header message before it.
     */
    public static void getSpawning(CommandSender sender) {
        List<String> spawningNames = mpgpDATAListUtil.getSpawningNames();
        StringBuilder spawningMessage = new StringBuilder("- ");
        String joinSpawningNames = String.join(", ", spawningNames);
        spawningMessage.append(joinSpawningNames);
        MessageManager.spawningNameList(sender, spawningMessage.toString());
    }
}
