package com.zenvebex;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Per-player selection storage, backed by a ConcurrentHashMap.
 */
public final class SelectionManager {

    private final Map<UUID, Selection> selections = new ConcurrentHashMap<>();

    public Selection getOrCreate(UUID player) {
        // Atomic creation, so concurrent callers for one player get the same Selection.
        return selections.computeIfAbsent(player, id -> new Selection());
    }

    /** Null if the player has never made a selection this session. */
    public Selection get(UUID player) {
        return selections.get(player);
    }

    public void clear(UUID player) {
        // The existing Selection is emptied rather than removed from the map. Holders of it see
        // the cleared state, and later getOrCreate calls return the same object.
        Selection sel = selections.get(player);
        if (sel != null) {
            sel.clear();
        }
    }
}
