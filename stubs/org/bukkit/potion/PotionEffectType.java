// Stand-in for the Paper server API (see README.md): the effects that MPGP's stews name.
package org.bukkit.potion;

/**
 * Holds only six effects, while Paper's PotionEffectType defines many more.
 */
public class PotionEffectType {
    public static final PotionEffectType NIGHT_VISION = new PotionEffectType("NIGHT_VISION");
    public static final PotionEffectType JUMP = new PotionEffectType("JUMP");
    public static final PotionEffectType WEAKNESS = new PotionEffectType("WEAKNESS");
    public static final PotionEffectType BLINDNESS = new PotionEffectType("BLINDNESS");
    public static final PotionEffectType POISON = new PotionEffectType("POISON");
    public static final PotionEffectType SATURATION = new PotionEffectType("SATURATION");

    private final String name;

    protected PotionEffectType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
