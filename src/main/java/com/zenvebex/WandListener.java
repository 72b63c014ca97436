package com.zenvebex;

import org.bukkit.Location;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

/**
 * Wand clicks on a block: left sets position 1, right sets position 2, like //pos1 and //pos2
 * on the clicked block.
 */
public final class WandListener implements Listener {

    private final ZenveBex plugin;
    private final SelectionManager selectionManager;

    public WandListener(ZenveBex plugin, SelectionManager selectionManager) {
        this.plugin = plugin;
        this.selectionManager = selectionManager;
    }

    @EventHandler
    public void onInteract(PlayerInteractEvent event) {
        if (!plugin.getWandItem().isWand(event.getItem())) return;
        boolean isPos1;
        if (event.getAction() == Action.LEFT_CLICK_BLOCK) isPos1 = true;
        else if (event.getAction() == Action.RIGHT_CLICK_BLOCK) isPos1 = false;
        else return;

        // Cancelled so the left click does not break the block and the right click does not use it.
        event.setCancelled(true);
        Location loc = event.getClickedBlock().getLocation();
        Selection sel = selectionManager.getOrCreate(event.getPlayer().getUniqueId());
        if (isPos1) sel.setPos1(loc); else sel.setPos2(loc);

        event.getPlayer().sendMessage(LWECommands.positionSet(isPos1, loc));
    }
}
