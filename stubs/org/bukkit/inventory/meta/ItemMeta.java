// Stand-in for the Paper server API (see README.md): the data an item carries.
package org.bukkit.inventory.meta;

public interface ItemMeta {
}
