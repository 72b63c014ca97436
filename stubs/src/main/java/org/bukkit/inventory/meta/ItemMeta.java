// Stand-in for the Paper server/API, not the real one: only what ZenveBex and its tests call.
package org.bukkit.inventory.meta;

import net.kyori.adventure.text.Component;

import org.bukkit.persistence.PersistentDataContainer;

public final class ItemMeta {

    private Component displayName;
    private final PersistentDataContainer data = new PersistentDataContainer();

    public void displayName(Component displayName) {
        this.displayName = displayName;
    }

    public PersistentDataContainer getPersistentDataContainer() {
        return data;
    }

    public ItemMeta copy() {
        ItemMeta copy = new ItemMeta();
        copy.displayName = displayName;
        copy.data.putAll(data);
        return copy;
    }
}
