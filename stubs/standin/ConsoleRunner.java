// Stand-in for the Paper server (see README.md): a console runner that loads the plug-in named in
// plugin.yml, ticks the server and runs the lines typed at its console.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BrushableBlock;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public final class ConsoleRunner {
    public static Console console;
    public static PlayerSender player;

    private ConsoleRunner() {
    }

    /**
     * Starts a server in serverFolder: the worlds "world" and "world_nether", the console, a player
     * who is not op, and the plug-in that plugin.yml names, enabled.
     */
    public static JavaPlugin boot(File serverFolder) throws IOException, ReflectiveOperationException {
        TickLoop.reset();
        console = new Console();
        Bukkit.setServer(console, new StandInWorld("world"), new StandInWorld("world_nether"));
        player = new PlayerSender();
        YamlConfiguration description;
        try (Reader reader = new InputStreamReader(
                ConsoleRunner.class.getClassLoader().getResourceAsStream("plugin.yml"), StandardCharsets.UTF_8)) {
            description = YamlConfiguration.loadConfiguration(reader);
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getString("main")).getDeclaredConstructor().newInstance();
        plugin.init(new File(serverFolder, "plugins/" + description.getString("name")), description);
        plugin.onEnable();
        return plugin;
    }

    /**
     * Ticks every 50 ms until no async task is in flight and no task is due within the next tick.
     */
    public static void awaitIdle() throws InterruptedException {
        while (!TickLoop.isIdle()) {
            TickLoop.tick();
            Thread.sleep(50);
        }
    }

    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        JavaPlugin plugin = boot(new File("."));
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    lines.add(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        while (true) {
            TickLoop.tick();
            // Console lines wait until the scheduler is idle; Paper runs a typed command on the
            // next tick whether or not tasks are still pending.
            while (TickLoop.isIdle() && !lines.isEmpty()) {
                String line = lines.take();
                if (line.strip().equals("stop")) {
                    // Exits at once without disabling the plug-in or saving anything, whereas
                    // Paper's stop disables every plug-in and saves the worlds first.
                    System.exit(0);
                }
                handle(plugin, line);
            }
            Thread.sleep(50);
        }
    }

    /**
     * Runs one console line; a line that ends with a tab prints the completions instead.
     */
    static void handle(JavaPlugin plugin, String line) {
        boolean complete = line.endsWith("\t");
        String text = complete ? line.substring(0, line.length() - 1) : line.strip();
        CommandSender sender = console;
        if (text.startsWith("/")) {
            sender = player;
            text = text.substring(1);
        }
        String[] words = text.split(" ", -1);
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        try {
            switch (words[0]) {
                case "" -> { }
                case "tp" -> teleport(args);
                case "op", "deop" -> {
                    player.op = words[0].equals("op");
                    System.out.println("Player is " + (player.op ? "" : "not ") + "op");
                }
                case "fill" -> {
                    Material material = Material.getMaterial(args[6].toUpperCase());
                    if (material == null) {
                        System.out.println("No material named " + args[6]);
                        return;
                    }
                    // The count is every block in the box, changed or not, and the box has no size
                    // cap; the server's fill counts only blocks it changed and refuses oversized
                    // regions.
                    System.out.println("Filled " + forEachBlock(args, block -> block.setType(material)) + " blocks");
                }
                case "blocks" -> printBlocks(args);
                default -> {
                    PluginCommand command = plugin.getCommand(words[0]);
                    if (command == null) {
                        System.out.println("Unknown command: " + words[0]);
                    } else if (complete) {
                        System.out.println(String.join(" ", command.tabComplete(sender, words[0], args)));
                    } else {
                        command.execute(sender, words[0], args);
                    }
                }
            }
        } catch (RuntimeException e) {
            System.out.println("Cannot run '" + text + "': " + e);
        }
    }

    private static void teleport(String[] args) {
        World world = args.length > 3 ? Bukkit.getWorld(args[3]) : player.world;
        if (world == null) {
            System.out.println("No world named " + args[3]);
            return;
        }
        player.x = Double.parseDouble(args[0]);
        player.y = Double.parseDouble(args[1]);
        player.z = Double.parseDouble(args[2]);
        player.world = world;
        System.out.println("Player is at " + player.x + " " + player.y + " " + player.z + " in " + world.getName());
    }

    /**
     * Counts the blocks of each material between two corners in "world", and the loot that the
     * suspicious ones hold.
     */
    private static void printBlocks(String[] args) {
        Map<String, Integer> materials = new TreeMap<>();
        Map<String, Integer> loot = new TreeMap<>();
        forEachBlock(args, block -> {
            materials.merge(block.getType().name(), 1, Integer::sum);
            if (block.getState() instanceof BrushableBlock brushable && brushable.getItem() != null) {
                ItemStack item = brushable.getItem();
                String effects = item.getItemMeta() instanceof ItemStack.StewMeta stew ? " of " + stew.effects.stream()
                        .map(effect -> effect.effect().getName()).collect(Collectors.joining(", ")) : "";
                loot.merge(item.getType() + effects, 1, Integer::sum);
            }
        });
        materials.forEach((material, count) -> System.out.println(count + " " + material));
        loot.forEach((item, count) -> System.out.println(count + " holding " + item));
    }

    private static int forEachBlock(String[] corners, Consumer<Block> action) {
        int[] c = Arrays.stream(corners, 0, 6).mapToInt(Integer::parseInt).toArray();
        World world = Bukkit.getWorld("world");
        int count = 0;
        for (int x = Math.min(c[0], c[3]); x <= Math.max(c[0], c[3]); x++) {
            for (int y = Math.min(c[1], c[4]); y <= Math.max(c[1], c[4]); y++) {
                for (int z = Math.min(c[2], c[5]); z <= Math.max(c[2], c[5]); z++) {
                    action.accept(world.getBlockAt(x, y, z));
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Prints each message as plain text on a line of its own, and keeps it for the tests.
     */
    public abstract static class Sender implements CommandSender {
        public final List<String> messages = new CopyOnWriteArrayList<>();
        private final String prefix;

        private Sender(String prefix) {
            this.prefix = prefix;
        }

        /**
         * A player's messages are printed to this console with all formatting dropped; Paper sends
         * them to that player's client instead.
         */
        @Override
        public void sendMessage(Component message) {
            String text = PlainTextComponentSerializer.plainText().serialize(message);
            messages.add(text);
            System.out.println(prefix + text);
        }
    }

    public static final class Console extends Sender implements ConsoleCommandSender {
        private Console() {
            super("");
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }
    }

    /**
     * The player "Player", at 0.5 64 0.5 in world; it has a permission only when op. Each start
     * makes a new one.
     */
    public static final class PlayerSender extends Sender implements Player {
        public boolean op;
        public double x = 0.5;
        public double y = 64;
        public double z = 0.5;
        public World world = Bukkit.getWorld("world");
        /**
         * A new random UUID on each boot, unlike a real player, whose UUID stays the same across
         * restarts.
         */
        private final UUID uuid = UUID.randomUUID();

        private PlayerSender() {
            super("[Player] ");
        }

        @Override
        public boolean hasPermission(String name) {
            // Any permission is granted only when op; Paper also grants non-op players the
            // permissions whose default is true.
            return op;
        }

        @Override
        public UUID getUniqueId() {
            return uuid;
        }

        @Override
        public double getX() {
            return x;
        }

        @Override
        public double getY() {
            return y;
        }

        @Override
        public double getZ() {
            return z;
        }

        @Override
        public World getWorld() {
            return world;
        }
    }
}
