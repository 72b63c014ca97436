package com.zenvebex;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.Bukkit;
import org.bukkit.block.data.BlockData;

/**
 * Parses a block-pattern string into something that hands back a random block-state
 * per call.
 *   "stone"            -> single block, always the same
 *   "grass,dirt"       -> pick one per block, uniform random
 * Names without a namespace get "minecraft:" prepended; parsing is done by the
 * platform's own block-data parser.
 */
public final class BlockPattern {

    private final List<BlockData> options;

    private BlockPattern(List<BlockData> options) {
        this.options = options;
    }

    /** Parses a pattern string; throws IllegalArgumentException on an unknown block. */
    public static BlockPattern parse(String input) {
        // Empty parts from input like "stone,,dirt" or a trailing comma are skipped; if nothing
        // else is left, parse throws "No block given."
        String[] parts = input.split(",");
        List<BlockData> options = new ArrayList<>();
        for (String part : parts) {
            String s = part.trim();
            if (s.isEmpty()) continue;
            options.add(parseOne(s));
        }
        if (options.isEmpty()) {
            throw new IllegalArgumentException("No block given.");
        }
        return new BlockPattern(options);
    }

    private static BlockData parseOne(String s) {
        // Locale.ROOT keeps lowercasing independent of the server's default locale. The error
        // message below quotes the text as the user typed it.
        String data = s.toLowerCase(Locale.ROOT);
        if (!data.contains(":")) {
            data = "minecraft:" + data;
        }
        try {
            return Bukkit.createBlockData(data);
        } catch (IllegalArgumentException ex) {
            // The platform's message is replaced by one naming the user's original text.
            throw new IllegalArgumentException("Unknown block: '" + s + "'");
        }
    }

    /**
     * A fresh block-state for one block -- cloned, so the engine never shares one
     * instance across many positions. Uniform random for multi-option patterns.
     */
    public BlockData next() {
        // A single-option pattern skips the random call and always returns a clone of the same
        // state.
        BlockData chosen = options.size() == 1
                ? options.get(0)
                : options.get(ThreadLocalRandom.current().nextInt(options.size()));
        return chosen.clone();
    }

    /** True if this block matches any option by material. */
    public boolean matches(BlockData target) {
        for (BlockData option : options) {
            // Only materials are compared, so block states such as orientation or waterlogging are
            // ignored.
            if (option.getMaterial() == target.getMaterial()) {
                return true;
            }
        }
        return false;
    }
}
