// Stand-in for the Paper server API (see README.md): a mob in a world.
package org.bukkit.entity;

import org.bukkit.Location;

public interface Entity {
    EntityType getType();

    Location getLocation();
}
