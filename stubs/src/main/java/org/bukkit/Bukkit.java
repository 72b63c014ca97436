// Stand-in for the Paper server/API, not the real one: only what ZenveBex and its tests call.
package org.bukkit;

import org.bukkit.block.data.BlockData;

public final class Bukkit {

    private Bukkit() {
    }

    /** Parses {@code namespace:name[states]}; only {@code minecraft} block materials are known. */
    public static BlockData createBlockData(String data) {
        int bracket = data.indexOf('[');
        String id = bracket < 0 ? data : data.substring(0, bracket);
        String states = bracket < 0 ? "" : data.substring(bracket);
        if (bracket >= 0 && !states.endsWith("]")) {
            throw new IllegalArgumentException("Unclosed block states: " + data);
        }
        int colon = id.indexOf(':');
        if (colon < 0 || !id.substring(0, colon).equals("minecraft")) {
            throw new IllegalArgumentException("Unknown namespace: " + data);
        }
        String name = id.substring(colon + 1);
        for (Material material : Material.values()) {
            if (material.isBlock() && !material.isLegacy() && material.getKey().getKey().equals(name)) {
                return new BlockData(material, states);
            }
        }
        throw new IllegalArgumentException("Unknown block: " + data);
    }
}
