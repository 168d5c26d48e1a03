// Stand-in for the Paper server (see README.md): a world of blocks and entities held in memory.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.BrushableBlock;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.ItemStack;

public class StandInWorld implements World {
    private final String name;
    private final Map<List<Integer>, Material> types = new ConcurrentHashMap<>();
    private final Map<List<Integer>, ItemStack> items = new ConcurrentHashMap<>();
    private final List<Entity> entities = new CopyOnWriteArrayList<>();

    public StandInWorld(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Block getBlockAt(int x, int y, int z) {
        return new StandInBlock(List.of(x, y, z));
    }

    /**
     * The chunks within 10 chunks of chunk 0,0 are loaded, all others not.
     */
    @Override
    public boolean isChunkLoaded(int x, int z) {
        return Math.abs(x) <= 10 && Math.abs(z) <= 10;
    }

    @Override
    public List<Entity> getEntities() {
        // Lists only entities made by spawnEntity, never the player; Paper's world list includes
        // its players.
        return new ArrayList<>(entities);
    }

    @Override
    public Entity spawnEntity(Location location, EntityType type) {
        Entity entity = new StandInEntity(type, location);
        entities.add(entity);
        return entity;
    }

    /**
     * These entities never move or despawn, unlike Paper's.
     */
    private record StandInEntity(EntityType type, Location location) implements Entity {
        @Override
        public EntityType getType() {
            return type;
        }

        @Override
        public Location getLocation() {
            return location;
        }
    }

    private final class StandInBlock implements Block {
        private final List<Integer> position;

        private StandInBlock(List<Integer> position) {
            this.position = position;
        }

        @Override
        public Material getType() {
            return types.getOrDefault(position, Material.AIR);
        }

        /**
         * A new type drops the item the block held.
         */
        @Override
        public void setType(Material type) {
            items.remove(position);
            if (type == Material.AIR) {
                types.remove(position);
            } else {
                types.put(position, type);
            }
        }

        @Override
        public BlockState getState() {
            Material type = getType();
            if (type != Material.SUSPICIOUS_SAND && type != Material.SUSPICIOUS_GRAVEL) {
                // Other blocks give a state whose update only returns true.
                return () -> true;
            }
            return new BrushableBlock() {
                private ItemStack item = items.get(position);

                @Override
                public ItemStack getItem() {
                    return item;
                }

                @Override
                public void setItem(ItemStack newItem) {
                    item = newItem;
                }

                @Override
                public boolean update() {
                    if (item == null) {
                        items.remove(position);
                    } else {
                        items.put(position, item);
                    }
                    return true;
                }
            };
        }
    }
}
