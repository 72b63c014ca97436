// Stand-in for the Paper server/API, not the real one: only what ZenveBex and its tests call.
package org.bukkit.configuration.file;

import java.util.Map;

/** The top-level keys of a plug-in's config.yml. */
public final class FileConfiguration {

    private final Map<String, Object> values;

    public FileConfiguration(Map<String, Object> values) {
        this.values = values;
    }

    public int getInt(String path, int def) {
        return values.get(path) instanceof Number n ? n.intValue() : def;
    }

    public long getLong(String path, long def) {
        return values.get(path) instanceof Number n ? n.longValue() : def;
    }
}
