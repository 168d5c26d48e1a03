// Stand-in for the Paper server API (see README.md): a stack of items.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

import io.papermc.paper.potion.SuspiciousEffectEntry;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SuspiciousStewMeta;

public class ItemStack {
    private final Material type;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this(type, 1);
    }

    // The amount is not kept: nothing in the plug-in reads it back.
    public ItemStack(Material type, int amount) {
        if (type == null) {
            throw new IllegalArgumentException("An item needs a material");
        }
        this.type = type;
        this.meta = type == Material.SUSPICIOUS_STEW ? new StewMeta() : new ItemMeta() { };
    }

    public Material getType() {
        return type;
    }

    public ItemMeta getItemMeta() {
        return meta;
    }

    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta;
        return true;
    }

    /**
     * The meta of a suspicious stew: one effect of each type, a new one replacing the old when
     * overwrite is true.
     */
    public static class StewMeta implements SuspiciousStewMeta {
        public final List<SuspiciousEffectEntry> effects = new ArrayList<>();

        @Override
        public boolean addCustomEffect(SuspiciousEffectEntry entry, boolean overwrite) {
            if (!overwrite && effects.stream().anyMatch(effect -> effect.effect() == entry.effect())) {
                return false;
            }
            effects.removeIf(effect -> effect.effect() == entry.effect());
            effects.add(entry);
            return true;
        }
    }
}
