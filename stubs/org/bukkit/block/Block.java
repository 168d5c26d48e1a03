// Stand-in for the Paper server API (see README.md): one block of a world.
package org.bukkit.block;

import org.bukkit.Material;

public interface Block {
    Material getType();

    void setType(Material type);

    /**
     * A snapshot of the block; update() writes it back.
     */
    BlockState getState();
}
