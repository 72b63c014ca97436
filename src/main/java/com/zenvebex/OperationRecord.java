package com.zenvebex;

import java.util.List;

import org.bukkit.World;

/** One entry on an undo/redo stack: the world plus the whole operation. */
public record OperationRecord(World world, List<BlockChange> changes) {}
