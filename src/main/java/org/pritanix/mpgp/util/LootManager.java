/*
 * Draws a random item for a loot table tag from the plugin config. A tag under Tags lists loot
 * table names, and one is picked uniformly. An entry from that table's Items list is then picked,
 * with optional integer weights. The entry is uppercased and turned into a single ItemStack:
 * either a plain material or a suspicious stew with one random-length effect. An unknown material
 * or a stew entry that fails to parse yields null, and getRandomAsync runs the same draw on a
 * Bukkit async task.
 */
package org.pritanix.mpgp.util;

import io.papermc.paper.potion.SuspiciousEffectEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.Consumer;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SuspiciousStewMeta;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;
import org.pritanix.mpgp.config.ConfigManager;

public class LootManager {

    /**
     * The callback runs on the async worker thread, not the server thread, so anything it does to
     * the world has to be scheduled back onto the main thread.
     */
    public static void getRandomAsync(String lootTableTag, Consumer<ItemStack> callback) {
        new BukkitRunnable() {
            @Override
            public void run() {
                ItemStack result = getRandomItem(lootTableTag);
                callback.accept(result);
            }
        }.runTaskAsynchronously(ConfigManager.getPlugin());
    }

    public static ItemStack getRandomItem(String lootTableTag) {

        // Get random table from tag
        ConfigurationSection tagsSection = ConfigManager.getConfig().getConfigurationSection("Tags");
        List<String> tagLootTables = tagsSection.getStringList(lootTableTag);
        // The tag must list at least one table, because nextInt(0) throws for an empty or missing
        // list.
        String selectedLootTable = tagLootTables.get(new Random().nextInt(tagLootTables.size()));

        // Get items from table
        ConfigurationSection archaeologySection = ConfigManager.getConfig().getConfigurationSection("Archaeology");
        ConfigurationSection lootTableSection = archaeologySection.getConfigurationSection(selectedLootTable);
        List<String> items = lootTableSection.getStringList("Items");

        // Parsing weight
        List<String> weightItems = new ArrayList<>();
        // Weights work by repetition: entries 3:DIAMOND, 1:COAL and EMERALD expand to five
        // elements, so DIAMOND is drawn with chance 3/5. An entry without a colon counts once, and
        // an entry containing a colon must start with an integer.
        for (String item : items) {
            if (item.contains(":")) {
                String[] parts = item.split(":");
                int weight = Integer.parseInt(parts[0]);
                String itemName = parts[1];
                for (int i = 0; i < weight; i++) {
                    weightItems.add(itemName);
                }
            } else {
                weightItems.add(item);
            }
        }

        // Pick random item
        String selectedItem = weightItems.get(new Random().nextInt(weightItems.size()));

        return parseItem(selectedItem.toUpperCase());
    }

    // Parsing & creating item
    private static ItemStack parseItem(String itemString) {
        if (itemString.startsWith("SUSPICIOUS_STEW")) {
            return addEffect(itemString);
        }

        // getMaterial returns null for names that are not materials; like a stew that fails to
        // parse, such an entry gives no item.
        Material material = Material.getMaterial(itemString);
        if (material == null) {
            return null;
        }
        int amount = 1;
        return new ItemStack(material, amount);
    }

    // Create a suspicious stew
    private static ItemStack addEffect(String itemString) {
        try {
            // Expects an entry like SUSPICIOUS_STEW-NIGHT_VISION(10, 5). The text after the first
            // hyphen holds the effect name, then the longer and shorter durations in seconds,
            // separated by a comma and a space.
            String effectInfo = itemString.split("-")[1];
            String effectType = effectInfo.substring(0, effectInfo.indexOf("("));
            String durationInfo = effectInfo.substring(effectInfo.indexOf("(") + 1, effectInfo.indexOf(")"));
            String[] duration = durationInfo.split(", ");
            int maxDuration = Integer.parseInt(duration[0].trim()) * 20;
            int minDuration = Integer.parseInt(duration[1].trim()) * 20;
            // Seconds times 20 gives ticks. For (10, 5), max is 200 and min is 100, so
            // nextInt(120) plus 100 gives 100 to 219 ticks. If max is at least one second below
            // min, the bound is zero or negative, which throws and ends in the catch.
            int durationTime = new Random().nextInt((maxDuration - minDuration) + 20) + minDuration;
            PotionEffectType type = switch (effectType.toLowerCase()) {
                case "night_vision" -> PotionEffectType.NIGHT_VISION;
                case "jump_boost" -> PotionEffectType.JUMP;
                case "weakness" -> PotionEffectType.WEAKNESS;
                case "blindness" -> PotionEffectType.BLINDNESS;
                case "poison" -> PotionEffectType.POISON;
                case "saturation" -> PotionEffectType.SATURATION;
                default -> null;
            };
            SuspiciousEffectEntry effectEntry = SuspiciousEffectEntry.create(type, durationTime);
            ItemStack stew = new ItemStack(Material.SUSPICIOUS_STEW);
            ItemMeta meta = stew.getItemMeta();
            if (meta instanceof SuspiciousStewMeta) {
                ((SuspiciousStewMeta) meta).addCustomEffect(effectEntry, true);
                stew.setItemMeta(meta);
            }
            return stew;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
