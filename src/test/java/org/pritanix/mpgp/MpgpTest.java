/*
 * Boots the plug-in into a fresh temporary server folder before each test, then drives /mpgp
 * through the command object the plug-in registered. The helpers run, console and complete all use
 * the plugin field set in boot. Each command sent through run waits on ConsoleRunner.awaitIdle
 * before its new messages are read. Results are checked in three places: the text answers,
 * mpgpDATA.yml reloaded from the data folder, and the blocks and entities of the world named
 * world. The first group of tests covers one job each, and the later tests pin down the rules
 * those jobs rest on: loot weights, caps, spawn counting and error answers.
 */
package org.pritanix.mpgp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.papermc.paper.potion.SuspiciousEffectEntry;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.BrushableBlock;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;
import org.pritanix.mpgp.event.AutoRefill;
import org.pritanix.mpgp.util.LootManager;

import standin.ConsoleRunner;

/**
 * Boots MPGP in a stand-in server as the console runner does, sends /mpgp through the command it
 * registered and reads the answers, mpgpDATA.yml and the world.
 */
class MpgpTest {
    /**
     * The first usage line, which the command sends back whenever its executor returns false.
     */
    private static final String USAGE = "/mpgp pos1|pos2 [<x> <y> <z> <world>]";

    /**
     * JUnit gives each test a new empty directory, so every test boots with no config.yml or
     * mpgpDATA.yml left over from another test.
     */
    @TempDir
    File server;
    private JavaPlugin plugin;

    @BeforeEach
    void boot() throws Exception {
        // Every helper below reads its command and data folder from the plugin returned here.
        plugin = ConsoleRunner.boot(server);
        ConsoleRunner.awaitIdle();
    }

    private List<String> run(ConsoleRunner.Sender sender, String line) throws InterruptedException {
        // Messages the sender already holds are skipped, so the list returned holds only the
        // answer to this line.
        int before = sender.messages.size();
        // An empty line becomes zero arguments rather than one empty string, which is how a bare
        // /mpgp reaches the usage. The limit -1 keeps trailing empty words, so "a " gives ["a",
        // ""].
        plugin.getCommand("mpgp").execute(sender, "mpgp", line.isEmpty() ? new String[0] : line.split(" ", -1));
        ConsoleRunner.awaitIdle();
        // The list is copied because subList is only a view of the sender's list, which later
        // commands keep growing.
        return new ArrayList<>(sender.messages.subList(before, sender.messages.size()));
    }

    private List<String> console(String line) throws InterruptedException {
        return run(ConsoleRunner.console, line);
    }

    private List<String> complete(ConsoleRunner.Sender sender, String line) {
        // Unlike run, an empty line is still split, so "" becomes one empty argument: the word
        // being typed, with nothing typed yet. "region delete ru" gives three arguments, and the
        // last one is the prefix to match.
        return plugin.getCommand("mpgp").tabComplete(sender, "mpgp", line.split(" ", -1));
    }

    private YamlConfiguration data() {
        // Read again from disk on each call, so it shows what the plug-in last saved. A file not
        // yet written gives an empty configuration.
        return YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder(), "mpgpDATA.yml"));
    }

    private static World world() {
        return Bukkit.getWorld("world");
    }

    /** Sets the 4x4 layer at height y, x and z from 0 to 3. */
    private static void layer(int y, Material type) {
        for (int x = 0; x < 4; x++) {
            for (int z = 0; z < 4; z++) {
                world().getBlockAt(x, y, z).setType(type);
            }
        }
    }

    /**
     * A full layer of one type gives a map with that single type and 16, which is what the refill
     * tests compare against.
     */
    private static Map<Material, Integer> countLayer(int y) {
        Map<Material, Integer> counts = new HashMap<>();
        for (int x = 0; x < 4; x++) {
            for (int z = 0; z < 4; z++) {
                counts.merge(world().getBlockAt(x, y, z).getType(), 1, Integer::sum);
            }
        }
        return counts;
    }

    private void region(String name) throws InterruptedException {
        // Spans x and z from 0 to 3 and y from 60 to 61, so both layers that the tests fill lie
        // inside the region.
        console("pos1 0 60 0 world");
        console("pos2 3 61 3 world");
        console("region create " + name);
    }

    private static long zombiesNear(Location center, int radius) {
        // With radius 0, only zombies standing exactly on the centre point are counted.
        return world().getEntities().stream()
                .filter(e -> e.getType() == EntityType.ZOMBIE && e.getLocation().distance(center) <= radius).count();
    }

    // One test a job.

    @Test
    void enableWritesConfigAndRegistersMpgp() throws Exception {
        assertTrue(new File(server, "plugins/MPGP/config.yml").isFile());
        // A bare /mpgp is answered with the usage as its first line.
        assertEquals(USAGE, console("").get(0));
    }

    @Test
    void positionsFromThePlayerAtNegativeCoordinatesAndFromNumbers() throws Exception {
        ConsoleRunner.player.op = true;
        // Coordinates are floored, not truncated: -3.7 gives block -4 and -0.2 gives -1, as the
        // expected answer shows. Y is left as the player's own, which gives 64.
        ConsoleRunner.player.x = -3.7;
        ConsoleRunner.player.z = -0.2;
        assertEquals(List.of("[MPGP] First position set to X: -4 Y: 64 Z: -1 in world: world"),
                run(ConsoleRunner.player, "pos1"));
        // Numbers typed on the line are used as given, including a negative Y, in any world the
        // server knows.
        assertEquals(List.of("[MPGP] Second position set to X: 5 Y: -3 Z: 7 in world: world_nether"),
                console("pos2 5 -3 7 world_nether"));
    }

    @Test
    void regionCreateEditDelete() throws Exception {
        region("ruins");
        YamlConfiguration data = data();
        // Checks the defaults a new region takes (refill time 30, refill percent 50 and tag
        // common) next to the corners taken from pos1 and pos2.
        assertEquals(List.of(0, 3, 61, "world", 30, 50, "common"), List.of(data.getInt("Regions.ruins.x1"),
                data.getInt("Regions.ruins.z2"), data.getInt("Regions.ruins.y2"), data.getString("Regions.ruins.World"),
                data.getInt("Regions.ruins.RefillTime"), data.getInt("Regions.ruins.Refill%"),
                data.getString("Regions.ruins.LootTable")));
        console("region edit ruins refillTime 5");
        console("region edit ruins refill% 40");
        // Only the lootTable edit has its answer checked. The other two edits are checked through
        // the saved data below.
        assertEquals(List.of("[MPGP] LootTable for region ruins set to rare"), console("region edit ruins lootTable rare"));
        data = data();
        assertEquals(List.of(5, 40, "rare"), List.of(data.getInt("Regions.ruins.RefillTime"),
                data.getInt("Regions.ruins.Refill%"), data.getString("Regions.ruins.LootTable")));
        assertEquals(List.of("[MPGP] Region ruins has been removed"), console("region delete ruins"));
        // Deleting a region removes its whole section, not just its values.
        assertFalse(data().contains("Regions.ruins"));
    }

    @Test
    void refillMakesSandAndGravelSuspiciousWithLootOfTheRegionsTag() throws Exception {
        layer(60, Material.SAND);
        layer(61, Material.GRAVEL);
        region("ruins");
        // At 100%, every sand and gravel block in the region must turn suspicious: 16 of each, one
        // layer each.
        console("region edit ruins refill% 100");
        assertEquals(List.of("[MPGP] Region ruins has started refilling", "[MPGP] Region ruins has been successfully refilled"),
                console("region refill ruins"));
        assertEquals(Map.of(Material.SUSPICIOUS_SAND, 16), countLayer(60));
        assertEquals(Map.of(Material.SUSPICIOUS_GRAVEL, 16), countLayer(61));
        // The tag common holds the table ruins alone.
        List<Material> ruins = List.of(Material.BONE, Material.COAL, Material.IRON_INGOT, Material.SUSPICIOUS_STEW);
        // Reads the diagonal where x equals z at both heights (eight blocks), and each block's
        // item must come from the ruins table.
        for (int x = 0; x < 4; x++) {
            for (int y = 60; y < 62; y++) {
                ItemStack item = ((BrushableBlock) world().getBlockAt(x, y, x).getState()).getItem();
                assertTrue(ruins.contains(item.getType()), item.getType().name());
            }
        }
        // A name that is no material still refills, holding nothing.
        plugin.getConfig().set("Archaeology.ruins.Items", List.of("iron_ingott"));
        console("region refill ruins");
        assertEquals(Map.of(Material.SUSPICIOUS_SAND, 16), countLayer(60));
    }

    @Test
    void spawningCreateEditDelete() throws Exception {
        // A spawn area takes its centre from pos1 alone, and pos2 is never set in this test.
        console("pos1 4 60 -2 world");
        assertEquals("[MPGP] Spawn area camp has been saved", console("spawning create camp zombie").get(0));
        console("spawning edit camp entity skeleton");
        console("spawning edit camp respawnTime 3");
        console("spawning edit camp radius 5");
        console("spawning edit camp spawnAmount 1");
        console("spawning edit camp radiusAmount 2");
        YamlConfiguration data = data();
        // The entity is stored upper-cased (skeleton becomes SKELETON), and the centre 4, -2 is
        // pos1's x and z.
        assertEquals(List.of("SKELETON", 4, -2, 3, 5, 1, 2), List.of(data.getString("Spawning.camp.Entity"),
                data.getInt("Spawning.camp.Center.x"), data.getInt("Spawning.camp.Center.z"),
                data.getInt("Spawning.camp.RespawnTime"), data.getInt("Spawning.camp.Radius"),
                data.getInt("Spawning.camp.SpawnAmount"), data.getInt("Spawning.camp.RadiusAmount")));
        assertEquals(List.of("[MPGP] Spawn area camp has been removed"), console("spawning delete camp"));
        assertFalse(data().contains("Spawning.camp"));
    }

    @Test
    void spawningSpawnAddsSpawnAmount() throws Exception {
        console("pos1 0 60 0 world");
        console("spawning create camp zombie");
        // With no zombies nearby, one spawn adds the default amount of 2. Both stand on the centre
        // point itself, which is why radius 0 finds them.
        assertEquals(List.of("[MPGP] Spawned 2\u00d7 ZOMBIE"), console("spawning spawn camp"));
        assertEquals(2, zombiesNear(new Location(world(), 0, 60, 0), 0));
    }

    @Test
    void listsConfigAndData() throws Exception {
        region("ruins");
        // The two loot tables and two tags come from the default config.yml. An empty list of
        // spawning points still prints one " - " line.
        assertEquals(List.of("LootTables:", " - ruins, treasure", "LootTable tags:", " - common, rare",
                "Created regions:", " - ruins", "Created spawning points:", " - "), console("list"));
        assertEquals(List.of("Items in LootTable: treasure", " - 2:emerald, diamond, suspicious_stew-night_vision(30, 20)"),
                console("list treasure"));
    }

    @Test
    void reloadTakesUpNewDefaults() throws Exception {
        region("ruins");
        Path config = new File(plugin.getDataFolder(), "config.yml").toPath();
        // Rewrites the defaults on disk. After reload, a new region must take refill time 7 while
        // its refill percent stays 50, and a new spawn area must take RadiusAmount 9.
        Files.writeString(config, Files.readString(config).replace("RefillTime: 30", "RefillTime: 7")
                .replace("RadiusAmount: 4", "RadiusAmount: 9"));
        // Only the first line of the reload answer is checked.
        assertEquals(List.of("MPGP reloaded"), console("reload").subList(0, 1));
        // The second line of the create answer echoes the values the new region took.
        assertEquals("With loot table tag: common, refill time: 7, refill percent: 50", console("region create fresh").get(1));
        console("spawning create camp zombie");
        assertEquals(9, data().getInt("Spawning.camp.RadiusAmount"));
    }

    @Test
    void tabCompletionNarrowsToWhatIsTyped() throws Exception {
        region("ruins");
        region("old");
        // At the first argument with nothing typed, all six subcommands are offered in
        // alphabetical order.
        assertEquals(List.of("list", "pos1", "pos2", "region", "reload", "spawning"), complete(ConsoleRunner.console, ""));
        // Only created regions are offered, and old is dropped because it does not start with ru.
        assertEquals(List.of("ruins"), complete(ConsoleRunner.console, "region delete ru"));
        assertEquals(List.of("lootTable"), complete(ConsoleRunner.console, "region edit ruins l"));
        assertEquals(List.of("rare"), complete(ConsoleRunner.console, "region edit ruins lootTable r"));
        assertEquals(List.of("treasure"), complete(ConsoleRunner.console, "list t"));
        // No spawn area named camp exists in this test, yet the edit keys are still offered, so
        // completing a key does not depend on the name.
        assertEquals(List.of("radius", "radiusAmount"), complete(ConsoleRunner.console, "spawning edit camp rad"));
    }

    @Test
    void timersRefillRegionsAndSpawnWhenTheyStart() throws Exception {
        layer(60, Material.SAND);
        region("ruins");
        console("region edit ruins refill% 100");
        console("spawning create camp zombie");
        // Starting the timers must refill the region and spawn at the camp straight away, without
        // waiting for any refill time to pass.
        AutoRefill.timing();
        ConsoleRunner.awaitIdle();
        assertEquals(Map.of(Material.SUSPICIOUS_SAND, 16), countLayer(60));
        assertEquals(2, zombiesNear(new Location(world(), 0, 60, 0), 0));
    }

    @Test
    void senderWithoutAdminIsRefused() throws Exception {
        // Without op the command is refused before anything is saved, and completion offers
        // nothing.
        assertEquals(List.of("[MPGP] You do not have permissions to use this command!"),
                run(ConsoleRunner.player, "region create ruins"));
        assertEquals(List.of(), complete(ConsoleRunner.player, ""));
        assertFalse(new File(plugin.getDataFolder(), "mpgpDATA.yml").exists());
    }

    // The rules the jobs rest on.

    @Test
    void lootEntriesFollowTheirWeightsAndStewsTheirEffect() {
        Map<Material, Integer> drawn = new HashMap<>();
        for (int i = 0; i < 2200; i++) {
            // Draws straight from LootManager with the tag common, with no region or command
            // involved.
            ItemStack item = LootManager.getRandomItem("common");
            drawn.merge(item.getType(), 1, Integer::sum);
            if (item.getType() == Material.SUSPICIOUS_STEW) {
                // The first effect of each stew must be poison.
                SuspiciousEffectEntry effect = ((ItemStack.StewMeta) item.getItemMeta()).effects.get(0);
                assertEquals(PotionEffectType.POISON, effect.effect());
                // poison(10, 5): from 5 s up to a second past 10 s, in ticks.
                assertTrue(effect.duration() >= 100 && effect.duration() < 220, "duration " + effect.duration());
            }
        }
        // Weights 6, 3, 1 (no weight) and 1 out of 11, so 1200, 600, 200 and 200 of 2200.
        assertTrue(Math.abs(drawn.get(Material.BONE) - 1200) < 150, drawn.toString());
        // The bounds sit near six standard deviations. For bone, p is 6/11, so the deviation is
        // √(2200·6/11·5/11) ≈ 23 against a bound of 150. For iron, p is 1/11, giving ≈ 13.5
        // against 80.
        assertTrue(Math.abs(drawn.get(Material.COAL) - 600) < 120, drawn.toString());
        assertTrue(Math.abs(drawn.get(Material.IRON_INGOT) - 200) < 80, drawn.toString());
        assertTrue(Math.abs(drawn.get(Material.SUSPICIOUS_STEW) - 200) < 80, drawn.toString());
    }

    @Test
    void refillPercentIsCappedAndARefillResetsOldLootButNoOtherBlock() throws Exception {
        layer(60, Material.SAND);
        layer(61, Material.STONE);
        region("ruins");
        // A percent of 150 is capped to 100, both in the answer and in the saved data.
        assertEquals(List.of("[MPGP] Refill percent for region ruins set to 100%"), console("region edit ruins refill% 150"));
        assertEquals(100, data().getInt("Regions.ruins.Refill%"));
        console("region refill ruins");
        assertEquals(Map.of(Material.SUSPICIOUS_SAND, 16), countLayer(60));
        // At 0% the refill turns the suspicious sand back into plain sand, while the stone layer
        // inside the same region stays untouched.
        console("region edit ruins refill% 0");
        console("region refill ruins");
        assertEquals(Map.of(Material.SAND, 16), countLayer(60));
        assertEquals(Map.of(Material.STONE, 16), countLayer(61));
    }

    @Test
    void spawnCountsOnlyItsEntityWithinTheRadiusAndNoneInUnloadedChunks() throws Exception {
        Location center = new Location(world(), 0, 60, 0);
        // The zombies stand 9 blocks off, beyond the radius of 8 counted below, and the skeletons
        // at the centre are the wrong entity. Neither group may count toward the camp.
        for (int i = 0; i < 3; i++) {
            world().spawnEntity(new Location(world(), 9, 60, 0), EntityType.ZOMBIE);
            world().spawnEntity(center, EntityType.SKELETON);
        }
        console("pos1 0 60 0 world");
        console("spawning create camp zombie");
        // The default RadiusAmount of 4 caps the zombies in range. Two spawns of 2 reach 4, so the
        // third spawns nothing and answers nothing.
        console("spawning spawn camp");
        console("spawning spawn camp");
        assertEquals(List.of(), console("spawning spawn camp"));
        assertEquals(4, zombiesNear(center, 8));
        // A centre at x 200 lies in a chunk the world does not report as loaded, so nothing is
        // spawned or answered there.
        console("pos1 200 60 0 world");
        console("spawning create far zombie");
        assertEquals(List.of(), console("spawning spawn far"));
    }

    @Test
    void wrongShapesGiveTheUsage() throws Exception {
        // Each line has the wrong number of words, an unknown key or an unknown subcommand, and
        // each must be answered with the usage.
        for (String line : List.of("region", "region create", "region edit ruins refillTime", "region edit ruins size 5",
                "region move ruins", "spawning create camp", "spawning edit camp speed 2", "spawning", "fly")) {
            assertEquals(USAGE, console(line).get(0), line);
        }
    }

    /**
     * Given 60 seconds in all, so a command that never returns fails the test instead of hanging
     * it.
     */
    @Test
    @Timeout(60)
    void errorsAreAnswered() throws Exception {
        // As op, the player passes the permission check and reaches the errors about its own unset
        // positions.
        ConsoleRunner.player.op = true;
        assertEquals("[MPGP] You must set bot positions, use /mpgp pos1 and /mpgp pos2",
                run(ConsoleRunner.player, "region create ruins").get(0));
        assertEquals("[MPGP] You must set position 1, use /mpgp pos1 (+ coords)",
                run(ConsoleRunner.player, "spawning create camp zombie").get(0));
        // The console has no place of its own, so pos1 without coordinates is refused.
        assertTrue(console("pos1").get(0).startsWith("[MPGP] Incorrect usage"));
        assertEquals(List.of("[MPGP] Invalid coordinates"), console("pos1 0 sixty 0 world"));
        assertEquals(List.of("[MPGP] World nowhere not found"), console("pos1 0 60 0 nowhere"));
        console("pos1 0 60 0 world");
        console("pos2 3 61 3 world_nether");
        assertEquals(List.of("[MPGP] Positions must be in the same world"), console("region create ruins"));
        // Resets both positions into one world, so the region and the spawn area below can be
        // created.
        region("ruins");
        console("spawning create camp zombie");
        assertEquals(List.of("[MPGP] Invalid number format"), console("region edit ruins refillTime soon"));
        assertEquals(List.of("[MPGP] Invalid number format"), console("spawning edit camp radius far"));
        assertEquals(List.of("[MPGP] Region cave does not exist"), console("region refill cave"));
        assertEquals(List.of("[MPGP] Region cave does not exist"), console("region edit cave refill% 5"));
        assertEquals(List.of("[MPGP] Spawnig point den does not exist"), console("spawning spawn den"));
        assertEquals(List.of("[MPGP] Spawnig point den does not exist"), console("spawning edit den radius 3"));
        assertEquals(List.of("[MPGP] Entity DRAGON does not exist"), console("spawning create den dragon"));
        assertEquals(List.of("[MPGP] LootTable gold is not exist"), console("region edit ruins lootTable gold"));
        YamlConfiguration data = data();
        // Written straight to the file. For the answers below to name world_the_end, the commands
        // must read the data file again rather than rely on values kept since create.
        data.set("Regions.ruins.World", "world_the_end");
        data.set("Spawning.camp.World", "world_the_end");
        data.save(new File(plugin.getDataFolder(), "mpgpDATA.yml"));
        assertEquals(List.of("[MPGP] World named world_the_end not found"), console("region refill ruins"));
        assertEquals(List.of("[MPGP] World named world_the_end not found"), console("spawning spawn camp"));
    }
}
