package com.zenvebex;

import org.bukkit.World;
import org.bukkit.block.data.BlockData;

/**
 * A copied box of block states on local coordinates (0..width-1, 0..height-1, 0..length-1),
 * plus the offset of its minimum corner from the player who copied it.
 */
public final class Clipboard {

    // Kept as the source of the copy; //paste writes into the player's current world instead.
    private final World world;
    private final int width, height, length;
    private final int offsetX, offsetY, offsetZ;
    private final BlockData[] blocks;

    public Clipboard(World world, int width, int height, int length, int offsetX, int offsetY, int offsetZ) {
        this.world = world;
        this.width = width;
        this.height = height;
        this.length = length;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.offsetZ = offsetZ;
        // One flat array; //copy refuses volumes over the limit before one is made.
        this.blocks = new BlockData[Math.toIntExact(volume())];
    }

    public void set(int x, int y, int z, BlockData data) {
        blocks[index(x, y, z)] = data;
    }

    /** Null where nothing was set. */
    public BlockData get(int x, int y, int z) {
        return blocks[index(x, y, z)];
    }

    private int index(int x, int y, int z) {
        return (x * height + y) * length + z;
    }

    /** Like Selection.volume(), in long so the product cannot overflow. */
    public long volume() {
        return (long) width * height * length;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getLength() {
        return length;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public int getOffsetZ() {
        return offsetZ;
    }
}
