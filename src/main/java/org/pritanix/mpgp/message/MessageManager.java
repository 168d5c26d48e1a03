/*
 * Turns plugin feedback into colored chat lines: each static method joins fixed MiniMessage markup
 * with its arguments, deserializes the result into a component and sends it to the given command
 * sender. Status and error messages start with the shared prefix. List headings and list entries
 * go out without it, which keeps multi-line listings compact. The class holds no state, so its
 * methods can be called in any order, though some listings expect a heading call followed by entry
 * calls. Arguments are joined into the markup before parsing, so any MiniMessage tags inside them
 * are applied as formatting.
 */
package org.pritanix.mpgp.message;

import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.command.CommandSender;

public class MessageManager {
    /**
     * Returns raw markup rather than a component, so callers can put it in front of other markup
     * before the single deserialize call. The trailing space separates it from the message text.
     */
    public static String prefix() {
        return "<dark_green>[<gold>MPGP<dark_green>] ";
    }

    /**
     * Sends the heading only; callers follow it with one lootTableList call per table name, and
     * each of those indents its own line.
     */
    public static void lootTableListHead(CommandSender sender) {
        sender.sendMessage(MiniMessage.miniMessage().deserialize("<green>LootTables:"));
    }

    /**
     * The leading space indents the entry under the heading, and the name is inserted after the
     * dark_green tag.
     */
    public static void lootTableList(CommandSender sender, String lootTableMessage) {
        sender.sendMessage(MiniMessage.miniMessage().deserialize(" <dark_green>" + lootTableMessage));
    }

    public static void noPermissions(CommandSender sender) {
        sender.sendMessage(MiniMessage.miniMessage().deserialize(prefix() + "<red>You do not have permissions to use this command!"));
    }

    /**
     * Pairs with lootTableItemsList in the same way lootTableListHead pairs with lootTableList,
     * but this heading names the table whose entries follow.
     */
    public static void lootTableItemsListHead(CommandSender sender, String lootTable) {
        sender.sendMessage(MiniMessage.miniMessage().deserialize("<green>Items in LootTable: <Dark_Green>" + lootTable));
    }

    public static void lootTableItemsList(CommandSender sender, String itemsMessage) {
        sender.sendMessage(MiniMessage.miniMessage().deserialize(" <yellow>" + itemsMessage));
    }

    /**
     * Shows the name as plain red text; wrongWorld gives a similar notice with the name
     * highlighted in light_purple.
     */
    public static void noWorldFound(CommandSender sender, String worldName) {
        sender.sendMessage(MiniMessage.miniMessage().deserialize(prefix() + "<red>World named " + worldName + " not found"));
    }

    /**
     * Labels are green and the numbers yellow, so the line reads as X, Y and Z followed by the
     * world name. pos2Msg builds the same line with only the ordinal changed.
     */
    public static void pos1Msg(CommandSender sender, int x, int y, int z, String worldName) {
        sender.sendMessage(MiniMessage.miniMessage().deserialize(prefix() + "<green>First position set to X: <yellow>" + x + "<green> Y: <yellow>" + y + "<green> Z: <yellow>" + z + "<green> in world: <yellow>" + worldName));
    }

    public static void pos2Msg(CommandSender sender, int x, int y, int z, String worldName) {
        sender.sendMessage(MiniMessage.miniMessage().deserialize(prefix() +"<green>Second position set to X: <yellow>" + x + "<green> Y: <yellow>" + y + "<green> Z: <yellow>" + z + "<green> in world: <yellow>" + worldName));
    }

    public static void wrongWorld(CommandSender sender, String worldName) {
        sender.sendMessage(MiniMessage.miniMessage().deserialize(prefix() + "<red>World <light_purple>" + worldName + "<red> not found"));
    }

    public static void wrongCoords(CommandSender sender) {
        sender.sendMessage(MiniMessage.miniMessage().deserialize(prefix() + "<red>Invalid coordinates"));
    }

    /**
     * Describes both command forms: players use pos1 or pos2 alone, while console senders must add
     * x, y, z and a world name.
     */
    public static void wrongUsage(CommandSender sender) {
        sender.sendMessage(MiniMessage.miniMessage().deserialize(prefix() + "<red>Incorrect usage, please use <light_purple>/mpgp pos1/pos2<red> for players or <light_purple>/mpgp pos1/pos2 <x> <y> <z> <world><red> for console"));
    }

    public static void differentWorlds(CommandSender sender) {
        sender.sendMessage(MiniMessage.miniMessage().deserialize(prefix() + "<red>Positions must be in the same world"));
    }

    /**
     * Asks for both positions; nullLoc1 is the variant that asks for position 1 only.
     */
    public static void nullLoc(CommandSender sender) {
        sender.sendMessage(MiniMessage.miniMessage().deserialize(prefix() + "<red>You must set bot positions, use <light_purple>/mpgp pos1<red> and <light_purple>/mpgp pos2"));
    }

    /**
     * Sends two lines: the prefixed confirmation and an unprefixed detail line. The detail line
     * prints refill time before refill percent, the reverse of the parameter order, so a call with
     * (name, tag, 50, 10) shows refill time 10 and refill percent 50.
     */
    public static void savedRegion(CommandSender sender, String regionName, String defaultLootTable, int defaultRefillPercent, int defaultRefillTime) {
        sender.sendMessage(MiniMessage.miniMessage().deserialize(prefix() + "<green>Region <yellow>" + regionName + "<green> has been saved"));
        sender.sendMessage(MiniMessage.miniMessage().deserialize("<green>With loot table tag: <yellow>" + defaultLootTable + "<green>, refill time: <yellow>" + defaultRefillTime + "<green>, refill percent: <yellow>" + defaultRefillPercent));
    }

    public static void removedRegion(CommandSender sender, String regionName) {
        sender.sendMessage(MiniMessage.miniMessage().deserialize(prefix() + "<green>Region <yellow>" + regionName + "<green> has been removed"));
    }

    public static void regionDoesNotExist(CommandSender sender, String regionName) {
        sender.sendMessage(MiniMessage.miniMessage().deserialize(prefix() + "<red>Region <light_purple>" + regionName + "<red> does not exist"));
    }

    public static void regionNameListHead(CommandSender sender) {
        sender.sendMessage(MiniMessage.miniMessage().deserialize("<green>Created regions:"));
    }

    /**
     * Takes one already-built string, so joining several region names into it is the caller's job.
     */
    public static void regionNameList(CommandSender sender, String regionsMessage) {
        sender.sendMessage(MiniMessage.miniMessage().deserialize(" <yellow>" + regionsMessage));
    }

    /**
     * The value is printed as given and labelled as minutes; no conversion happens here.
     */
    public static void setRegionRefillTime(CommandSender sender, String regionName, int refillTime) {
        sender.sendMessage(MiniMessage.miniMessage().deserialize(prefix() + "<green>Refill time for region <yellow>" + regionName + "<green> set to <yellow>" + refillTime + " <green>minutes"));
    }

    public static void wrongNum(CommandSender sender) {
        sender.sendMessage(MiniMessage.miniMessage().deserialize(prefix() + "<red>Invalid number format"));
    }

    /**
     * Appends a literal percent sign, so 25 shows as 25%.
     */
    public static void setRegionRefillPercent(CommandSender sender, String regionName, int refillPercent) {
        sender.sendMessage(MiniMessage.miniMessage().deserialize(prefix() + "<green>Refill percent for region <yellow>" + regionName + "<green> set to <yellow>" + refillPercent + "%"));
    }

    /**
     * Unlike the loot table listing, the heading and the body go out in one call, so callers must
     * not send a separate heading.
     */
    public static void tagsList(CommandSender sender, String tagsMessage) {
        sender.sendMessage(MiniMessage.miniMessage().deserialize("<green>LootTable tags:"));
        sender.sendMessage(MiniMessage.miniMessage().deserialize(" <dark_green>" + tagsMessage));
    }

    public static void setRegionLootTable(CommandSender sender, String regionName, String lootTable) {
        sender.sendMessage(MiniMessage.miniMessage().deserialize(prefix() + "<green>LootTable for region <yellow>" + regionName + "<green> set to <yellow>" + lootTable));
    }

    public static void wrongSetLootTable(CommandSender sender, String lootTable) {
        sender.sendMessage(MiniMessage.miniMessage().deserialize(prefix() + "<red>LootTable <light_purple>" + lootTable + "<red> is not exist"));
    }

    /**
     * refillRegionStart and refillRegionEnd bracket a refill and differ only in the closing
     * phrase.
     */
    public static void refillRegionStart(CommandSender sender, String regionName) {
        sender.sendMessage(MiniMessage.miniMessage().deserialize(prefix() + "<Green>Region <yellow>" + regionName + "<green> has started refilling"));
    }

    public static void refillRegionEnd(CommandSender sender, String regionName) {
        sender.sendMessage(MiniMessage.miniMessage().deserialize(prefix() + "<Green>Region <yellow>" + regionName + "<green> has been successfully refilled"));
    }


    public static void spawningRemoved(CommandSender sender, String spawnName) {
        sender.sendMessage(MiniMessage.miniMessage().deserialize(prefix() + "<green>Spawn area <yellow>" + spawnName + "<green> has been removed"));
    }

    public static void spawningDoesNotExist(CommandSender sender, String spawnName) {
        sender.sendMessage(MiniMessage.miniMessage().deserialize(prefix() + "<red>Spawnig point <light_purple>" + spawnName + "<red> does not exist"));
    }

    public static void nullLoc1(CommandSender sender) {
        sender.sendMessage(MiniMessage.miniMessage().deserialize(prefix() + "<red>You must set position 1, use <light_purple>/mpgp pos1<red> (+ coords)"));
    }

    /**
     * Like savedRegion, sends a prefixed confirmation and then an unprefixed detail line. The four
     * numbers appear in parameter order: respawn time, checking radius, spawn amount and radius
     * amount.
     */
    public static void savedSpawning(CommandSender sender, String spawningName, String entityType, int defaultSpawnTime, int defaultSpawnRadius, int defaultSpawnAmount, int defaultSpawnRadiusAmount) {
        sender.sendMessage(MiniMessage.miniMessage().deserialize(prefix() + "<green>Spawn area <yellow>" + spawningName + "<green> has been saved"));
        sender.sendMessage(MiniMessage.miniMessage().deserialize("<green>With entity: <yellow>" + entityType + "<green>, respawn time: <yellow>" + defaultSpawnTime + "<green>, checking radius: <yellow>" + defaultSpawnRadius + "<green>, spawn amount: <yellow>" + defaultSpawnAmount + "<green>, radius amount: <yellow>" + defaultSpawnRadiusAmount));
    }

    public static void wrongEntity(CommandSender sender, String entity) {
        sender.sendMessage(MiniMessage.miniMessage().deserialize(prefix() + "<red>Entity <light_purple>" + entity + "<red> does not exist"));
    }

    /**
     * Sends the heading and the entries together, like tagsList.
     */
    public static void spawningNameList(CommandSender sender, String spawningMessage) {
        sender.sendMessage(MiniMessage.miniMessage().deserialize("<green>Created spawning points:"));
        sender.sendMessage(MiniMessage.miniMessage().deserialize(" <yellow>" + spawningMessage));
    }

    /**
     * The count is followed by a multiplication sign, so 3 and ZOMBIE display as "Spawned 3×
     * ZOMBIE".
     */
    public static void entitiesSpawned(CommandSender sender, int num, String entity) {
        sender.sendMessage(MiniMessage.miniMessage().deserialize(prefix() + "<green>Spawned <yellow>" + num + "\u00d7 " + entity));
    }

    /**
     * Sent without the shared prefix.
     */
    public static void reload(CommandSender sender) {
        sender.sendMessage(MiniMessage.miniMessage().deserialize("<green>MPGP reloaded"));
    }

    public static void setSpawningEntity(CommandSender sender, String spawnName, String entity) {
        sender.sendMessage(MiniMessage.miniMessage().deserialize(prefix() + "<green>Entity in spawning point <yellow>" + spawnName + " <green>set to <yellow>" + entity));
    }

    /**
     * Each setSpawning method echoes the spawn point name followed by the new value. Here the
     * value is labelled as minutes, and the next method labels its radius in blocks.
     */
    public static void setSpawningRespawnTime(CommandSender sender, String spawnName, int respawnTime) {
        sender.sendMessage(MiniMessage.miniMessage().deserialize(prefix() + "<green>Respawn time for spawning point <yellow>" + spawnName + " <green>set to <yellow>" + respawnTime + "<green> minutes"));
    }

    public static void setSpawningRadius(CommandSender sender, String spawnName, int radius) {
        sender.sendMessage(MiniMessage.miniMessage().deserialize(prefix() + "<green>Radius for spawning point <yellow>" + spawnName + " <green>set to <yellow>" + radius + "<green> blocks"));
    }

    public static void setSpawningSpawnAmount(CommandSender sender, String spawnName, int amount) {
        sender.sendMessage(MiniMessage.miniMessage().deserialize(prefix() + "<green>Spawn amount for spawning point <yellow>" + spawnName + " <green>set to <yellow>" + amount));
    }

    public static void setSpawningRadiusAmount(CommandSender sender, String spawnName, int amount) {
        sender.sendMessage(MiniMessage.miniMessage().deserialize(prefix() + "<green>Radius amount for spawning point <yellow>" + spawnName + " <green>set to <yellow>" + amount));
    }
}
