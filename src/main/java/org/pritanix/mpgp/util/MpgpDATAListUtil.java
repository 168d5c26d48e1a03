package org.pritanix.mpgp.util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.pritanix.mpgp.config.ConfigManager;

/**
 * Reloads mpgpDATA.yml from disk on every call, so changes not yet written to the file are not
 * returned.
 */
public class MpgpDATAListUtil {

    public List<String> getRegionNames() {
        // Get the mpgpDATA.yml file
        File dataFile = new File(ConfigManager.getPlugin().getDataFolder(), "mpgpDATA.yml");
        // A missing file yields an empty configuration, which leads to the empty list below.
        FileConfiguration mpgpDATA = YamlConfiguration.loadConfiguration(dataFile);

        // Retrieve the "Regions" section
        ConfigurationSection regionNamesSection = mpgpDATA.getConfigurationSection("Regions");
        if (regionNamesSection == null) {
            return new ArrayList<>(); // Return an empty list if there are no regions
        }

        // Get all keys from the "Regions" section
        Set<String> regionName = regionNamesSection.getKeys(false);

        // Copied into a new list, so changes to the result do not reach the loaded configuration.
        return new ArrayList<>(regionName);

    }

    /**
     * Same steps as getRegionNames, applied to the "Spawning" section.
     */
    public List<String> getSpawningNames() {
        // Get the mpgpDATA.yml file
        File dataFile = new File(ConfigManager.getPlugin().getDataFolder(), "mpgpDATA.yml");
        FileConfiguration mpgpDATA = YamlConfiguration.loadConfiguration(dataFile);

        // Retrieve the "Spawning" section
        ConfigurationSection spawningNamesSection = mpgpDATA.getConfigurationSection("Spawning");
        if (spawningNamesSection == null) {
            return new ArrayList<>(); // Return an empty list if there are no spawning points
        }

        // Get all keys from the "Spawning" section
        Set<String> spawningName = spawningNamesSection.getKeys(false);

        return new ArrayList<>(spawningName);
    }
}
