/*
 * Handles the admin /mpgp command and its tab completion. onCommand lowercases the first word and
 * dispatches to region, spawning, list, reload and position handlers in other classes, checking
 * the exact word count before each call; returning false lets Bukkit print the command's usage.
 * onTabComplete picks suggestions by how many words have been typed and by the earlier words,
 * drawing names from LootTableUtil and DataConfig's name lists and narrowing some of them by the
 * typed prefix. Neither method keeps state between calls, so separate instances behave the same.
 */
package org.pritanix.mpgp.command;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.util.StringUtil;
import org.pritanix.mpgp.config.ConfigManager;
import org.pritanix.mpgp.config.DataConfig;
import org.pritanix.mpgp.event.ArchRegion;
import org.pritanix.mpgp.event.EntitySpawning;
import org.pritanix.mpgp.event.RegionPositions;
import org.pritanix.mpgp.message.MessageManager;
import org.pritanix.mpgp.util.LootTableUtil;

/**
 * Both interfaces sit on one stateless class; MPGP registers one instance as executor and another
 * as completer.
 */
public class AdminCommandManager implements CommandExecutor, TabCompleter {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length == 0){
            return false;
        }
        else if (args.length >= 1){
            // Without mpgp.admin only the no-permission message is sent, and the method still
            // returns true, so no usage text follows.
            if (sender.hasPermission("mpgp.admin")){
                // Lowercasing makes the first word case-insensitive, so POS1 and pos1 both match.
                switch (args[0].toLowerCase()){
                    // The boolean picks which corner is set, true for pos1 and false for pos2; the
                    // whole args array is passed on.
                    case"pos1":
                        RegionPositions.setPositions(sender, args, true);
                        break;

                    case"pos2":
                        RegionPositions.setPositions(sender, args, false);
                        break;

                    case"reload":
                        ConfigManager.reload(sender);
                        break;

                    // With no further word every listing is sent; with one word that word is taken
                    // as a loot table name; with more words nothing is sent, but true is still
                    // returned.
                    case "list":
                        switch (args.length){
                            case 1:
                                ConfigManager.getLootTables(sender);
                                ConfigManager.getTagsList(sender);
                                DataConfig.getRegions(sender);
                                DataConfig.getSpawning(sender);
                                break;

                            case 2:
                                ConfigManager.getLootTablesItems(sender, args[1]);
                                break;
                        }
                        break;

                    // Layout is region <action> <name> [field value]; the length check before
                    // reading args[1] keeps a bare 'region' from indexing past the array.
                    case"region":
                        if (args.length < 2) {
                            return false;
                        }
                        switch (args[1].toLowerCase()) {
                            case "create":
                                if (args.length != 3) {
                                    return false;
                                }
                                DataConfig.registrationRegions(sender, args[2]);
                                break;

                            case "edit":
                                // Edit needs exactly region edit <name> <field> <value>, so
                                // args[2] is the region and args[4] the new value, passed on as
                                // raw text.
                                if (args.length != 5) {
                                    return false;
                                }

                                // Field names are lowercased, which lets camelCase suggestions
                                // such as refillTime from tab completion match here; an unknown
                                // field returns false.
                                switch (args[3].toLowerCase()){
                                    case"refilltime":
                                        DataConfig.setRefillTime(sender, args[2], args[4]);
                                        break;

                                    case"refill%":
                                        DataConfig.setRefillPercent(sender, args[2], args[4]);
                                        break;

                                    case"loottable":
                                        DataConfig.setLootTable(sender, args[2], args[4]);
                                        break;

                                    default:
                                        return false;
                                }
                                break;

                            case "delete":
                                if (args.length != 3) {
                                    return false;
                                }
                                DataConfig.removeRegion(sender,args[2]);
                                break;
                            case"refill":
                                if (args.length != 3) {
                                    return false;
                                }
                                ArchRegion.refillAsync(sender, args[2]);
                                break;

                            default:
                                return false;
                        }
                        break;

                    case"spawning":
                        if (args.length < 2) {
                            return false;
                        }
                        switch (args[1].toLowerCase()) {
                            case "create":
                                if (args.length != 4) {
                                    return false;
                                }
                                // Create takes exactly spawning create <name> <entity>; the entity
                                // text is uppercased first, so zombie is passed as ZOMBIE.
                                DataConfig.registrationSpawning(sender, args[2], args[3].toUpperCase());
                                break;

                            case "edit":
                                if (args.length != 5) {
                                    return false;
                                }
                                switch (args[3].toLowerCase()){
                                    case"entity":
                                        DataConfig.setSpawningEntity(sender, args[2], args[4].toUpperCase());
                                        break;

                                    case"respawntime":
                                        DataConfig.setSpawningRespawnTime(sender, args[2], args[4]);
                                        break;

                                    case"radius":
                                        DataConfig.setSpawningRadius(sender, args[2], args[4]);
                                        break;

                                    case"spawnamount":
                                        DataConfig.setSpawningSpawnAmount(sender, args[2], args[4]);
                                        break;

                                    case"radiusamount":
                                        DataConfig.setSpawningRadiusAmount(sender, args[2], args[4]);
                                        break;

                                    default:
                                        return false;
                                }
                                break;

                            case "delete":
                                if (args.length != 3) {
                                    return false;
                                }
                                DataConfig.spawnDelete(sender,args[2]);
                                break;
                            case"spawn":
                                if (args.length != 3) {
                                    return false;
                                }
                                EntitySpawning.spawningAsync(sender, args[2]);
                                break;

                            default:
                                return false;
                        }
                        break;

                    default:
                        return false;
                }
            }else{
                    MessageManager.noPermissions(sender);
            }
           // Reached after any matched subcommand or after the permission refusal.
           return true;

        }
        return false;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {

        List<String> completions = new ArrayList<>();

        // Senders without mpgp.admin get an empty list and so see no suggestions.
        if (!sender.hasPermission("mpgp.admin")){
            return completions;
        }

        if (command.getName().equalsIgnoreCase("mpgp")){
            switch (args.length){
                // The first-word and second-word action lists are not narrowed by the typed text;
                // only the sort at the end orders them.
                case 1:
                    completions.add("pos1");
                    completions.add("pos2");
                    completions.add("list");
                    completions.add("reload");
                    completions.add("region");
                    completions.add("spawning");
                    break;

                case 2:
                    switch (args[0].toLowerCase()){
                        case "region":
                            completions.add("create");
                            completions.add("edit");
                            completions.add("delete");
                            completions.add("refill");
                            break;

                        case "spawning":
                            completions.add("create");
                            completions.add("delete");
                            completions.add("spawn");
                            completions.add("edit");
                            break;
                        // list suggests loot table names for its single argument;
                        // copyPartialMatches keeps only those starting with args[1], ignoring
                        // case, in a fresh list.
                        case "list":

                            List<String> lootTableNames = LootTableUtil.getLootTableNames();

                            for (String lootTableName : lootTableNames) {
                                completions.add(lootTableName);
                            }
                            completions = StringUtil.copyPartialMatches(args[1], completions, new ArrayList<>());
                    }
                    break;

                case 3:
                    switch (args[0].toLowerCase()){
                        case "region":
                            switch (args[1].toLowerCase()) {
                                // These three actions take a region name as their third word, so
                                // saved region names are offered, filtered by args[2].
                                case "delete":
                                case "refill":
                                case "edit":
                                    List<String> regionNames = DataConfig.getMpgpDATAListUtil().getRegionNames();


                                    for (String regionName : regionNames) {
                                        completions.add(regionName);

                                    }
                                    completions = StringUtil.copyPartialMatches(args[2], completions, new ArrayList<>());
                                    break;

                                default:
                                    break;
                            }
                            break;

                        case"spawning":
                            switch (args[1].toLowerCase()) {
                                case "spawn":
                                case "delete":
                                case "edit":
                                    // Same as for regions, using the saved spawning names.
                                    List<String> spawningNames = DataConfig.getMpgpDATAListUtil().getSpawningNames();


                                    for (String spawningName : spawningNames) {
                                        completions.add(spawningName);
                                    }
                                    completions = StringUtil.copyPartialMatches(args[2], completions, new ArrayList<>());
                                    break;

                                default:
                                    break;
                            }
                            break;
                    }
                    // falls through: case 4 returns the names as collected, unsorted

                case 4:
                    // Because case 3 has no break, three-word input also arrives here; this guard
                    // returns that list before the case-4 suggestions are added.
                    if(args.length!=4){
                        return completions;
                    }
                    switch (args[0].toLowerCase()) {
                        case "region":
                            switch (args[1].toLowerCase()) {
                                // Field names are offered in camelCase while onCommand lowercases
                                // args[3], so either spelling works when run.
                                case "edit":
                                    completions.add("refillTime");
                                    completions.add("refill%");
                                    completions.add("lootTable");
                                    completions = StringUtil.copyPartialMatches(args[3], completions, new ArrayList<>());
                                    break;

                                default:
                                    break;
                            }
                            break;

                        case"spawning":
                            switch (args[1].toLowerCase()) {
                                case "edit":
                                    completions.add("entity");
                                    completions.add("respawnTime");
                                    completions.add("radius");
                                    completions.add("spawnAmount");
                                    completions.add("radiusAmount");
                                    completions = StringUtil.copyPartialMatches(args[3], completions, new ArrayList<>());
                                    break;

                                default:
                                    break;
                            }
                    }
                    break;

                case 5:
                    // Only the fourth word is checked, not the first two, so any five-word input
                    // whose fourth word is loottable in any case gets the loot table tags, e.g.
                    // '/mpgp region edit r1 lootTable ' with an empty last word.
                    switch (args[3].toLowerCase()) {
                        case "loottable":
                            List<String> lootTableTags = LootTableUtil.getTagsList();

                            for (String lootTableTag : lootTableTags) {
                                completions.add(lootTableTag);
                            }
                            completions = StringUtil.copyPartialMatches(args[4], completions, new ArrayList<>());
                            break;

                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
        // String natural order is case-sensitive, so names starting with an uppercase letter sort
        // before lowercase ones.
        Collections.sort(completions);
        return completions;
    }
}
