/*
 * Static holder for the plugin and its config.yml, filled by the constructor at startup and read
 * elsewhere through static methods. The list methods join names from LootTableUtil with ", " after
 * a "- " prefix and send them through MessageManager. reload rewrites the data file, reloads
 * config.yml, refreshes the captured config and calls AutoRefill.timing() again. The default
 * getters read the Region_Defaults and Spawning_Defaults sections of the captured config.
 */
package org.pritanix.mpgp.config;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;
import org.pritanix.mpgp.event.AutoRefill;
import org.pritanix.mpgp.message.MessageManager;
import org.pritanix.mpgp.util.LootTableUtil;

public class ConfigManager {

    /**
     * Until the constructor runs, plugin and config are null, so the static methods need it to
     * have run first.
     */
    public static JavaPlugin plugin;
    public static FileConfiguration config;
    /**
     * Not set by the constructor; it holds whatever setLootTableUtil last stored, and is null
     * before that.
     */
    public static LootTableUtil lootTableUtil;

    /**
     * The config object is captured here and again by reload(). The default getters read this
     * captured object, while getConfig() asks the plugin each time.
     */
    public ConfigManager(JavaPlugin plugin){
        ConfigManager.plugin = plugin;
        config = plugin.getConfig();
    }

    public static void getLootTables(CommandSender sender){
        List<String> lootTablesNames = LootTableUtil.getLootTableNames();

        // Example: names [a, b] give "- a, b"; an empty list gives just "- ".
        StringBuilder lootTableMessage = new StringBuilder("- ");

        String joinLootTableNames = String.join(", ",lootTablesNames);

        lootTableMessage.append(joinLootTableNames);

        MessageManager.lootTableListHead(sender);
        MessageManager.lootTableList(sender, lootTableMessage.toString());
    }

    public static void getLootTablesItems(CommandSender sender, String lootTable){
        List<String> lootTablesItemsNames = LootTableUtil.getLootTableItemsNames(lootTable);

        StringBuilder itemsMessage = new StringBuilder("- ");

        String joinlootItems = String.join(", ", lootTablesItemsNames);

        itemsMessage.append(joinlootItems);

        MessageManager.lootTableItemsListHead(sender, lootTable);
        MessageManager.lootTableItemsList(sender,itemsMessage.toString());
    }

    public static void getTagsList(CommandSender sender){
        List<String> tagsNames = LootTableUtil.getTagsList();

        StringBuilder tagsMessage = new StringBuilder("- ");

        String joinTagNames = String.join(", ", tagsNames);

        tagsMessage.append(joinTagNames);

        MessageManager.tagsList(sender, tagsMessage.toString());
    }

    public static void reload(CommandSender sender){
        File dataFile = new File(getPlugin().getDataFolder(), "mpgpDATA.yml");

        // With no mpgpDATA.yml the method returns at once: config.yml is not reloaded, timing is
        // not rerun and the sender gets no reply.
        if (!dataFile.exists()) {
            return;
        }

        // Loading and then saving writes the data file back in the form the YAML library produces.
        FileConfiguration mpgpDATA = YamlConfiguration.loadConfiguration(dataFile);

        try {
            mpgpDATA.save(dataFile);
            getPlugin().reloadConfig();
            // reloadConfig swaps in a new config object, so the captured field is refreshed here,
            // before AutoRefill.timing() runs.
            config = getPlugin().getConfig();
            AutoRefill.timing();
            MessageManager.reload(sender);

        } catch (IOException e) {
            // A failed save is rethrown unchecked, so the config reload, timing call and reply
            // after it are skipped.
            throw new RuntimeException(e);
        }

    }

    public static Map<String, Object>  getRegionDefaults(){
        // Reads the captured config, not plugin.getConfig(); the section must exist, or the call
        // on its null result throws. getValues(false) returns only the section's direct keys.
        return config.getConfigurationSection("Region_Defaults").getValues(false);
    }

    public static Integer getDefaultRefillTime(){
        // The cast needs a whole-number YAML value: a missing key gives null, and text or a
        // decimal throws ClassCastException.
        return (Integer) getRegionDefaults().get("RefillTime");
    }

    public static Integer getDefaultRefillPercent(){
        return (Integer) getRegionDefaults().get("Refill%");
    }

    public static String getDefaultLootTable(){
        return (String) getRegionDefaults().get("LootTable");
    }

    public static Map<String, Object>  getSpawningDefaults(){
        // Same rules as the region defaults; each getter below rereads this section map on every
        // call.
        return config.getConfigurationSection("Spawning_Defaults").getValues(false);
    }

    public static Integer getDefaultSpawnTime(){
        return (Integer) getSpawningDefaults().get("RespawnTime");
    }

    public static Integer getDefaultSpawnRadius(){
        return (Integer) getSpawningDefaults().get("Radius");
    }

    public static Integer getDefaultSpawnAmount(){
        return (Integer) getSpawningDefaults().get("SpawnAmount");
    }

    public static Integer getDefaultSpawnRadiusAmount(){
        return (Integer) getSpawningDefaults().get("RadiusAmount");
    }

    public static FileConfiguration getConfig(){
        return plugin.getConfig();
    }

    public static JavaPlugin getPlugin() {
        return plugin;
    }

    public static void setPlugin(JavaPlugin plugin) {
        ConfigManager.plugin = plugin;
    }

    public static void setConfig(FileConfiguration config) {
        ConfigManager.config = config;
    }

    public static LootTableUtil getLootTableUtil() {
        return lootTableUtil;
    }

    public static void setLootTableUtil(LootTableUtil lootTableUtil) {
        ConfigManager.lootTableUtil = lootTableUtil;
    }
}
