// Stand-in for the Paper server API (see README.md): a world of blocks and entities.
package org.bukkit;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

public interface World {
    String getName();

    /**
     * A block never set is AIR.
     */
    Block getBlockAt(int x, int y, int z);

    boolean isChunkLoaded(int x, int z);

    List<Entity> getEntities();

    Entity spawnEntity(Location location, EntityType type);
}
