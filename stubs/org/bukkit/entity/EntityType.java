// Stand-in for the Paper server API (see README.md): a few kinds of mob.
package org.bukkit.entity;

public enum EntityType {
    ZOMBIE, SKELETON, SPIDER, CREEPER, HUSK, PIG
}
