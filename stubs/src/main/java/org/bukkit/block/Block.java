// Stand-in for the Paper server/API, not the real one: only what ZenveBex and its tests call.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;

public final class Block {

    private final World world;
    private final int x, y, z;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public BlockData getBlockData() {
        return world.getBlockData(x, y, z);
    }

    /** There is no physics here, so applyPhysics changes nothing. */
    public void setBlockData(BlockData data, boolean applyPhysics) {
        world.setBlockData(x, y, z, data);
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }
}
