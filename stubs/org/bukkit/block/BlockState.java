// Stand-in for the Paper server API (see README.md): a snapshot of a block.
package org.bukkit.block;

public interface BlockState {
    boolean update();
}
