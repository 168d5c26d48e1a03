// Stand-in for the Paper server API (see README.md): the effects of a suspicious stew.
package org.bukkit.inventory.meta;

import io.papermc.paper.potion.SuspiciousEffectEntry;

public interface SuspiciousStewMeta extends ItemMeta {
    boolean addCustomEffect(SuspiciousEffectEntry entry, boolean overwrite);
}
