/*
 * Keeps at most one clipboard per player UUID in a concurrent map; set replaces any earlier one,
 * get returns null when none is stored, and clear discards it.
 */
package com.zenvebex;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Per-player clipboard storage. Thread-safe.
 */
public final class ClipboardManager {

    private final Map<UUID, Clipboard> clipboards = new ConcurrentHashMap<>();

    public void set(UUID player, Clipboard clipboard) {
        clipboards.put(player, clipboard);
    }

    public Clipboard get(UUID player) {
        return clipboards.get(player);
    }

    public void clear(UUID player) {
        clipboards.remove(player);
    }
}
