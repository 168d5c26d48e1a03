// Stand-in for the Paper server API (see README.md): the blocks and items that MPGP and its config.yml name.
package org.bukkit;

public enum Material {
    AIR, STONE, SAND, GRAVEL, SUSPICIOUS_SAND, SUSPICIOUS_GRAVEL,
    SUSPICIOUS_STEW, BONE, COAL, IRON_INGOT, EMERALD, DIAMOND;

    /**
     * Returns null for a name that is no material.
     */
    public static Material getMaterial(String name) {
        for (Material material : values()) {
            if (material.name().equals(name)) {
                return material;
            }
        }
        return null;
    }
}
