/*
 * Reads loot table and tag names from the Archaeology and Tags sections of the plugin config for
 * listing, building a fresh list on each call.
 */
package org.pritanix.mpgp.util;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.ConfigurationSection;
import org.pritanix.mpgp.config.ConfigManager;

public class LootTableUtil {

    public static List<String> getLootTableNames() {
        List<String> lootTableNames = new ArrayList<>();
        ConfigurationSection archaeologySection = ConfigManager.getConfig().getConfigurationSection("Archaeology");
        // getKeys(false) yields only top-level keys, so each loot table name appears once and
        // nested settings are skipped.
        for(String key : archaeologySection.getKeys(false)) {
            lootTableNames.add(key);
        }
        return lootTableNames;
    }

    public static List<String> getLootTableItemsNames(String lootTable) {
        List<String> lootTablesItemsNames = new ArrayList<>();
        ConfigurationSection archaeologySection = ConfigManager.getConfig().getConfigurationSection("Archaeology");
        ConfigurationSection lootTableSection = archaeologySection.getConfigurationSection(lootTable);
        // Entries are returned as stored, including weight prefixes such as 3:, unlike the
        // expanded list LootManager draws from. The named table must exist under Archaeology.
        List<String> items = lootTableSection.getStringList("Items");
        lootTablesItemsNames.addAll(items);
        return lootTablesItemsNames;
    }

    public static List<String> getTagsList() {
        List<String> tagsList = new ArrayList<>();
        ConfigurationSection tagsSection = ConfigManager.getConfig().getConfigurationSection("Tags");
        for(String key : tagsSection.getKeys(false)) {
            tagsList.add(key);
        }
        return tagsList;
    }
}
