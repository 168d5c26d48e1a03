// Stand-in for the Paper server API (see README.md): a player, who runs commands where it stands.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.World;
import org.bukkit.command.CommandSender;

public interface Player extends CommandSender {
    UUID getUniqueId();

    double getX();

    double getY();

    double getZ();

    World getWorld();
}
