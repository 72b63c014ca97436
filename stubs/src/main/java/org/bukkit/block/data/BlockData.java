// Stand-in for the Paper server/API, not the real one: only what ZenveBex and its tests call.
package org.bukkit.block.data;

import org.bukkit.Material;

/** A material with its bracketed state text, e.g. {@code [axis=y]}, kept as typed. */
public final class BlockData implements Cloneable {

    private final Material material;
    private final String states;

    public BlockData(Material material, String states) {
        this.material = material;
        this.states = states;
    }

    public Material getMaterial() {
        return material;
    }

    @Override
    public BlockData clone() {
        return new BlockData(material, states);
    }

    @Override
    public String toString() {
        return material.getKey() + states;
    }
}
