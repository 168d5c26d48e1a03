// Stand-in for the Paper server API (see README.md): the state of suspicious sand or gravel.
package org.bukkit.block;

import org.bukkit.inventory.ItemStack;

public interface BrushableBlock extends BlockState {
    ItemStack getItem();

    void setItem(ItemStack item);
}
