package com.zenvebex;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

/**
 * The selection wand: a wooden axe tagged in its persistent data, so a plain wooden axe
 * or a renamed one is never taken for it.
 */
public final class WandItem {

    private final NamespacedKey key;

    public WandItem(ZenveBex plugin) {
        this.key = new NamespacedKey(plugin, "wand");
    }

    /** A fresh wand each call. */
    public ItemStack create() {
        ItemStack item = new ItemStack(Material.WOODEN_AXE);
        // getItemMeta hands out a copy, so the changes count only once set back on the item.
        ItemMeta meta = item.getItemMeta();
        meta.displayName(Component.text("ZenveBex Wand", NamedTextColor.AQUA));
        meta.getPersistentDataContainer().set(key, PersistentDataType.BYTE, (byte) 1);
        item.setItemMeta(meta);
        return item;
    }

    public boolean isWand(ItemStack item) {
        if (item == null) return false;
        // Air has no meta.
        ItemMeta meta = item.getItemMeta();
        return meta != null && meta.getPersistentDataContainer().has(key, PersistentDataType.BYTE);
    }
}
