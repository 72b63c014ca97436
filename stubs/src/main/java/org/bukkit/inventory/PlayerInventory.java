// Stand-in for the Paper server/API, not the real one: only what ZenveBex and its tests call.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;

/** Items in the order they were added; the first one is held in the main hand. */
public final class PlayerInventory {

    private final List<ItemStack> items = new ArrayList<>();

    public void addItem(ItemStack... stacks) {
        items.addAll(List.of(stacks));
    }

    public ItemStack getItemInMainHand() {
        return items.isEmpty() ? new ItemStack(Material.AIR) : items.get(0);
    }
}
