// Stand-in for the Paper server/API, not the real one: only what ZenveBex and its tests call.
package org.bukkit;

import java.util.Locale;

public enum Material {
    AIR(true), STONE(true), DIRT(true), GRASS_BLOCK(true), GRAVEL(true), COBBLESTONE(true),
    OAK_PLANKS(true), OAK_LOG(true), SAND(true), GLASS(true), GOLD_BLOCK(true), BRICKS(true),
    WOODEN_AXE(false), LEGACY_STONE(true);

    private final boolean block;

    Material(boolean block) {
        this.block = block;
    }

    public boolean isBlock() {
        return block;
    }

    public boolean isLegacy() {
        return name().startsWith("LEGACY_");
    }

    public NamespacedKey getKey() {
        if (isLegacy()) {
            throw new IllegalArgumentException("Cannot get key of Legacy Material");
        }
        return new NamespacedKey("minecraft", name().toLowerCase(Locale.ROOT));
    }
}
