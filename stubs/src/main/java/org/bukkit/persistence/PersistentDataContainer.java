// Stand-in for the Paper server/API, not the real one: only what ZenveBex and its tests call.
package org.bukkit.persistence;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.NamespacedKey;

public final class PersistentDataContainer {

    private final Map<NamespacedKey, Object> values = new HashMap<>();
    private final Map<NamespacedKey, PersistentDataType<?, ?>> types = new HashMap<>();

    public <P, C> void set(NamespacedKey key, PersistentDataType<P, C> type, C value) {
        values.put(key, value);
        types.put(key, type);
    }

    public <P, C> boolean has(NamespacedKey key, PersistentDataType<P, C> type) {
        return types.get(key) == type;
    }

    public void putAll(PersistentDataContainer other) {
        values.putAll(other.values);
        types.putAll(other.types);
    }
}
