package com.zenvebex;

import org.bukkit.block.data.BlockData;

/**
 * One block's before/after BlockData. A named, immutable pair so every fill/paste
 * records its changes the same way.
 */
public record BlockChange(int x, int y, int z, BlockData before, BlockData after) {}
