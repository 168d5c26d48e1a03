// Stand-in for the Paper server API (see README.md): an effect of a suspicious stew and its duration in ticks.
package io.papermc.paper.potion;

import org.bukkit.potion.PotionEffectType;

public interface SuspiciousEffectEntry {
    PotionEffectType effect();

    int duration();

    static SuspiciousEffectEntry create(PotionEffectType effect, int duration) {
        return new Entry(effect, duration);
    }

    record Entry(PotionEffectType effect, int duration) implements SuspiciousEffectEntry {
    }
}
