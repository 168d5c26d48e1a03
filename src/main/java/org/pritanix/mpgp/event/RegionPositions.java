/*
 * Records each sender's two selection corners in per-UUID maps, filled by setPositions and read
 * back by getPosition1 and getPosition2. A player giving a single argument marks the block they
 * stand in. Any sender giving five arguments supplies x, y, z and a world name explicitly.
 */
package org.pritanix.mpgp.event;

import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.pritanix.mpgp.message.MessageManager;

public class RegionPositions {

    /**
     * Entries stay until the same UUID overwrites them; nothing here removes them.
     */
    private static HashMap<UUID, Location> pos1 = new HashMap<>();
    private static HashMap<UUID, Location> pos2 = new HashMap<>();


    public static void setPositions(CommandSender sender, String[] args, boolean isPos1) {
        // Every non-player sender maps to the same fixed key, so those senders overwrite one
        // another's corners.
        UUID uuid = (sender instanceof Player) ? ((Player) sender).getUniqueId() : UUID.fromString("00000000-0000-0000-0000-000000000000");

        // args[0] is never read here. A count of one means the player's own position, and a count
        // of five means explicit coordinates.
        if (sender instanceof Player && args.length == 1) {
            Player player = (Player) sender;
            // The block the player stands in: rounded down, so x = -3.7 becomes -4.
            int x = (int) Math.floor(player.getX());
            int y = (int) Math.floor(player.getY());
            int z = (int) Math.floor(player.getZ());
            World world = player.getWorld();
            String worldName = world.getName();
            Location location = new Location(world, x, y, z);

            if (isPos1) {
                pos1.put(uuid, location);
                MessageManager.pos1Msg(sender, x, y, z, worldName);
            } else {
                pos2.put(uuid, location);
                MessageManager.pos2Msg(sender, x, y, z, worldName);
            }
        } else if (args.length == 5) {
            try {
                // Only whole numbers parse. A value such as 12.5, or any non-number, throws
                // NumberFormatException and sends the coordinate error without storing anything.
                int x = Integer.parseInt(args[1]);
                int y = Integer.parseInt(args[2]);
                int z = Integer.parseInt(args[3]);
                String worldName = args[4];
                World world = Bukkit.getWorld(worldName);
                if (world != null) {
                    Location location = new Location(world, x, y, z);
                    if (isPos1) {
                        pos1.put(uuid, location);
                        MessageManager.pos1Msg(sender, x, y, z, worldName);
                    } else {
                        pos2.put(uuid, location);
                        MessageManager.pos2Msg(sender, x, y, z, worldName);
                    }
                } else {
                    MessageManager.wrongWorld(sender, worldName);
                }
            } catch (NumberFormatException e) {
                MessageManager.wrongCoords(sender);
            }
        } else {
            MessageManager.wrongUsage(sender);
        }
    }

    /**
     * Returns null when this UUID has never set the corner.
     */
    public static Location getPosition1(UUID uuid) {
        return pos1.get(uuid);
    }

    public static Location getPosition2(UUID uuid) {
        return pos2.get(uuid);
    }

}
