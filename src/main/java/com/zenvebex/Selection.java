/*
 * Holds one player's two corner points within a single world, with boxed coordinates where null
 * marks an unset corner. setPos1 and setPos2 wipe both corners when the new point is in a
 * different world. The min, max and volume methods derive an inclusive axis-aligned box and unbox
 * every coordinate, so callers must check isComplete first.
 */
package com.zenvebex;

import org.bukkit.Location;
import org.bukkit.World;

/**
 * A player's current two-point selection: the world and the coordinates they
 * clicked (or set via commands). Resets completely if the player switches worlds
 * mid-selection.
 */
public final class Selection {

    private World world;
    /**
     * Each setter fills a corner's x, y and z together, which is why isComplete only tests x1 and
     * x2.
     */
    private Integer x1, y1, z1;
    private Integer x2, y2, z2;

    public void setPos1(Location loc) {
        resetIfWorldChanged(loc.getWorld());
        this.world = loc.getWorld();
        this.x1 = loc.getBlockX();
        this.y1 = loc.getBlockY();
        this.z1 = loc.getBlockZ();
    }

    public void setPos2(Location loc) {
        resetIfWorldChanged(loc.getWorld());
        this.world = loc.getWorld();
        this.x2 = loc.getBlockX();
        this.y2 = loc.getBlockY();
        this.z2 = loc.getBlockZ();
    }

    private void resetIfWorldChanged(World newWorld) {
        // World is null only before the first point or after clear, when every coordinate is
        // already null, so nothing needs resetting.
        if (this.world != null && !this.world.equals(newWorld)) {
            this.x1 = this.y1 = this.z1 = null;
            this.x2 = this.y2 = this.z2 = null;
        }
    }

    public void clear() {
        this.world = null;
        this.x1 = this.y1 = this.z1 = null;
        this.x2 = this.y2 = this.z2 = null;
    }

    public boolean isComplete() {
        return world != null && x1 != null && x2 != null;
    }

    public World getWorld() {
        return world;
    }

    public Integer getX1() {
        return x1;
    }

    public Integer getY1() {
        return y1;
    }

    public Integer getZ1() {
        return z1;
    }

    public Integer getX2() {
        return x2;
    }

    public Integer getY2() {
        return y2;
    }

    public Integer getZ2() {
        return z2;
    }

    public int minX() {
        return Math.min(x1, x2);
    }

    public int minY() {
        return Math.min(y1, y2);
    }

    public int minZ() {
        return Math.min(z1, z2);
    }

    public int maxX() {
        return Math.max(x1, x2);
    }

    public int maxY() {
        return Math.max(y1, y2);
    }

    public int maxZ() {
        return Math.max(z1, z2);
    }

    /** Total block count, inclusive of both corners. */
    public long volume() {
        // The long cast makes the whole product run in long: 3000 by 384 by 3000 is 3,456,000,000,
        // which would overflow int. Corners 0 and 2 give a width of 3.
        return (long) (maxX() - minX() + 1)
                * (maxY() - minY() + 1)
                * (maxZ() - minZ() + 1);
    }

    /**
     * Directly sets the world and both corners. This method does not clamp or
     * validate the coordinates.
     */
    public void setBounds(World w, int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
        this.world = w;
        this.x1 = minX;
        this.y1 = minY;
        this.z1 = minZ;
        this.x2 = maxX;
        this.y2 = maxY;
        this.z2 = maxZ;
    }
}
