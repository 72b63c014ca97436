/*
 * Handles the plugin's region-editing commands and their tab completion. onCommand picks a handler
 * by the command's registered name, and each handler checks for a player sender, parses its
 * arguments and replies in colored chat text. The selection commands read and rewrite per-player
 * bounds held by the selection manager. Copy, set, replace, walls, paste, cyl and sphere first
 * pass a block-count limit check. The editing commands then change blocks directly, collect one
 * BlockChange per touched block, and finishOperation hands that list to the history manager as one
 * record, which undo and redo replay by writing each change's before or after data back. Copy
 * stores blocks and a player-relative offset in the clipboard manager, and paste rebuilds them
 * around the player's current position.
 */
package com.zenvebex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

/**
 * Routes the command tree for the whole plugin through a single {@link CommandExecutor}.
 * Dispatch is based on the command's registered name, e.g. {@code /pos1} for {@code //pos1}.
 */
public final class LWECommands implements CommandExecutor, TabCompleter {

    /**
     * The managers are read from the plugin once in the constructor and shared by every handler
     * below; per-player state in each of them is looked up by the player's UUID.
     */
    private final ZenveBex plugin;
    private final SelectionManager selectionManager;
    private final ClipboardManager clipboardManager;
    private final HistoryManager historyManager;

    public LWECommands(ZenveBex plugin) {
        this.plugin = plugin;
        this.selectionManager = plugin.getSelectionManager();
        this.clipboardManager = plugin.getClipboardManager();
        this.historyManager = plugin.getHistoryManager();
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Matching uses getName(), the registered name, not the typed label, so any alias reaches
        // the same handler. Only an unknown name returns false, which lets Bukkit print the
        // command's usage; every handler returns true even after an error because it has already
        // sent its own message.
        return switch (command.getName().toLowerCase(Locale.ROOT)) {
            case "/wand" -> cmdWand(sender);
            case "/pos1" -> cmdPos(sender, args, true);
            case "/pos2" -> cmdPos(sender, args, false);
            case "/sel" -> cmdSel(sender);
            case "/size" -> cmdSize(sender);
            case "/expand" -> cmdExpandContract(sender, args, true);
            case "/contract" -> cmdExpandContract(sender, args, false);
            case "/set" -> cmdSet(sender, args);
            case "/replace" -> cmdReplace(sender, args);
            case "/walls" -> cmdWalls(sender, args);
            case "/copy" -> cmdCopy(sender);
            case "/paste" -> cmdPaste(sender);
            case "/undo" -> cmdUndo(sender);
            case "/redo" -> cmdRedo(sender);
            case "/cyl" -> cmdCyl(sender, args);
            case "/sphere" -> cmdSphere(sender, args);
            case "/help" -> cmdHelp(sender);
            default -> false;
        };
    }

    // ---- Selection commands ----

    private boolean cmdWand(CommandSender sender) {
        Player player = asPlayerOrTell(sender);
        if (player == null) return true;
        player.getInventory().addItem(plugin.getWandItem().create());
        player.sendMessage(Component.text("Here's your wand! Left-click = pos1, right-click = pos2.", NamedTextColor.AQUA));
        return true;
    }

    private boolean cmdPos(CommandSender sender, String[] args, boolean isPos1) {
        Player player = asPlayerOrTell(sender);
        if (player == null) return true;

        Location loc;
        // Numbers are read from the first three arguments only. With fewer than three arguments,
        // including one or two, the player's own position is used without complaint, and any extra
        // arguments are ignored.
        if (args.length >= 3) {
            Integer x = tryParseInt(args[0]);
            Integer y = tryParseInt(args[1]);
            Integer z = tryParseInt(args[2]);
            if (x == null || y == null || z == null) {
                player.sendMessage(error("Coordinates must be whole numbers."));
                return true;
            }
            // The location is always in the player's current world, so typed coordinates cannot
            // name another world; for example, 10 64 -3 becomes block (10, 64, -3).
            loc = new Location(player.getWorld(), x, y, z);
        } else {
            loc = player.getLocation();
        }

        // getOrCreate is used here, unlike the get used elsewhere, so setting one corner is enough
        // to start a selection; the commands that need both corners check isComplete themselves.
        Selection sel = selectionManager.getOrCreate(player.getUniqueId());
        if (isPos1) sel.setPos1(loc); else sel.setPos2(loc);

        player.sendMessage(positionSet(isPos1, loc));
        return true;
    }

    /** The reply to //pos1, //pos2 and a wand click. */
    static Component positionSet(boolean isPos1, Location loc) {
        // getBlockX/Y/Z floor the coordinates, so a player standing at x = -0.5 is reported as
        // block -1.
        return Component.text("Position " + (isPos1 ? 1 : 2) + " set to ", NamedTextColor.LIGHT_PURPLE)
                .append(Component.text("(" + loc.getBlockX() + ", " + loc.getBlockY() + ", " + loc.getBlockZ() + ")", NamedTextColor.AQUA))
                .append(Component.text(".", NamedTextColor.LIGHT_PURPLE));
    }

    private boolean cmdSel(CommandSender sender) {
        Player player = asPlayerOrTell(sender);
        if (player == null) return true;
        selectionManager.clear(player.getUniqueId());
        player.sendMessage(Component.text("Selection cleared.", NamedTextColor.YELLOW));
        return true;
    }

    private boolean cmdSize(CommandSender sender) {
        Player player = asPlayerOrTell(sender);
        if (player == null) return true;
        Selection sel = selectionManager.get(player.getUniqueId());
        if (sel == null || !sel.isComplete()) {
            player.sendMessage(needSelection());
            return true;
        }
        // Bounds are inclusive at both ends, hence the +1: minX 0 and maxX 4 give a width of 5.
        int w = sel.maxX() - sel.minX() + 1;
        int h = sel.maxY() - sel.minY() + 1;
        int l = sel.maxZ() - sel.minZ() + 1;
        player.sendMessage(
            Component.text("Selection: ", NamedTextColor.GOLD)
                .append(Component.text(w + "x" + h + "x" + l, NamedTextColor.AQUA))
                .append(Component.text(" (" + sel.volume() + " blocks) in '" + sel.getWorld().getName() + "'.", NamedTextColor.GOLD))
        );
        return true;
    }

    /**
     * Both //expand and //contract call into this; the only difference is which way they grow/shrink.
     * {@code //expand 5 up} grows the selection 5 blocks up. {@code //contract 5 up} does the opposite.
     * {@code //expand vert} snaps to the world's full height limits.
     */
    private boolean cmdExpandContract(CommandSender sender, String[] args, boolean expand) {
        Player player = asPlayerOrTell(sender);
        if (player == null) return true;
        Selection sel = selectionManager.get(player.getUniqueId());
        if (sel == null || !sel.isComplete()) { player.sendMessage(needSelection()); return true; }

        // Zero arguments gets the usage text before vert is checked, because args[0] is read right
        // after this.
        if (args.length == 0) {
            player.sendMessage(usage(expand ? "/expand <amount> <up|down|north|south|east|west>  or  /expand vert" : "/contract <amount> <up|down|north|south|east|west>"));
            return true;
        }

        World world = sel.getWorld();
        int minX = sel.minX(), minY = sel.minY(), minZ = sel.minZ();
        int maxX = sel.maxX(), maxY = sel.maxY(), maxZ = sel.maxZ();

        // Only expand accepts vert. //contract vert falls through to the two-argument check, or
        // fails the amount parse when a second word is given.
        if (expand && args[0].equalsIgnoreCase("vert")) {
            minY = world.getMinHeight();
            // getMaxHeight is exclusive, so the top usable layer is one below it; the horizontal
            // bounds are kept as they were.
            maxY = world.getMaxHeight() - 1;
            sel.setBounds(world, minX, minY, minZ, maxX, maxY, maxZ);
            player.sendMessage(Component.text("Expanded vertically to the world's height limits.", NamedTextColor.YELLOW));
            return true;
        }

        if (args.length < 2) {
            player.sendMessage(usage(expand ? "/expand <amount> <up|down|north|south|east|west>  or  /expand vert" : "/contract <amount> <up|down|north|south|east|west>"));
            return true;
        }

        Integer amount = tryParseInt(args[0]);
        // Rejecting zero and negatives keeps the sign of the change tied to expand or contract
        // alone.
        if (amount == null || amount <= 0) { player.sendMessage(error("Amount must be a positive whole number.")); return true; }

        String dir = args[1].toLowerCase(Locale.ROOT);
        // Each direction moves one face: up, south and east raise a max, while down, north and
        // west lower a min. Contracting passes a negative delta to the same face, so //contract 3
        // up turns maxY 70 into 67, and //contract 3 down turns minY 60 into 63.
        int delta = expand ? amount : -amount;
        switch (dir) {
            case "up" -> maxY += delta;
            case "down" -> minY -= delta;
            case "north" -> minZ -= delta;
            case "south" -> maxZ += delta;
            case "east" -> maxX += delta;
            case "west" -> minX -= delta;
            default -> {
                player.sendMessage(error("Direction must be one of: up, down, north, south, east, west."));
                return true;
            }
        }

        // Clamp vertically to the world's build height, then reject any bounds that
        // would cross over themselves.
        minY = Math.max(minY, world.getMinHeight());
        maxY = Math.min(maxY, world.getMaxHeight() - 1);

        // Only a contraction can cross its own bounds. With minY 60 and maxY 64, //contract 5 up
        // sets maxY to 59, which is below 60, so the command is refused before the selection is
        // touched.
        if (minX > maxX || minY > maxY || minZ > maxZ) {
            player.sendMessage(error("That contraction is bigger than the selection itself."));
            return true;
        }

        // setBounds receives the selection's own world, so expanding never moves the selection
        // into the player's current world.
        sel.setBounds(world, minX, minY, minZ, maxX, maxY, maxZ);
        // The message repeats the requested amount, even when the vertical clamp above removed
        // part of it.
        player.sendMessage(Component.text((expand ? "Expanded " : "Contracted ") + amount + " block(s) " + dir + ".", NamedTextColor.YELLOW));
        return true;
    }

    // ---- Region editing commands ----

    private boolean cmdSet(CommandSender sender, String[] args) {
        Player player = asPlayerOrTell(sender);
        if (player == null) return true;
        // Checks run in a fixed order: usage, selection, pattern, then size. No block changes
        // until all of them have passed, so a failure leaves the world and the history untouched.
        if (args.length < 1) { player.sendMessage(usage("/set <block>[,block2,...]")); return true; }
        Selection sel = selectionManager.get(player.getUniqueId());
        if (sel == null || !sel.isComplete()) { player.sendMessage(needSelection()); return true; }

        BlockPattern pattern;
        // The exception's message is sent to the player unchanged, so BlockPattern's error text is
        // what users read.
        try { pattern = BlockPattern.parse(args[0]); } catch (IllegalArgumentException ex) { player.sendMessage(error(ex.getMessage())); return true; }

        // The limit is checked against the full selection volume before the loop, so an oversized
        // //set is refused outright rather than stopped partway.
        if (!checkLimit(player, sel.volume())) return true;

        World world = sel.getWorld();
        List<BlockChange> changes = new ArrayList<>();
        for (int x = sel.minX(); x <= sel.maxX(); x++) {
            for (int y = sel.minY(); y <= sel.maxY(); y++) {
                for (int z = sel.minZ(); z <= sel.maxZ(); z++) {
                    Block block = world.getBlockAt(x, y, z);
                    // before is cloned so the record keeps the old state apart from the block.
                    // next() is called once per block in x, then y, then z order, so any variation
                    // the pattern gives between calls follows that order.
                    BlockData before = block.getBlockData().clone();
                    BlockData after = pattern.next();
                    // Passing false to setBlockData skips physics updates to neighbouring blocks
                    // for each placement; undo and redo write blocks the same way.
                    block.setBlockData(after, false);
                    // Every visited block is recorded, even one that already held the pattern's
                    // block, so the reported count equals the selection volume.
                    changes.add(new BlockChange(x, y, z, before, after));
                }
            }
        }
        finishOperation(player, world, changes, "blocks set");
        return true;
    }

    private boolean cmdReplace(CommandSender sender, String[] args) {
        Player player = asPlayerOrTell(sender);
        if (player == null) return true;
        if (args.length < 2) { player.sendMessage(usage("/replace <from>[,from2,...] <to>[,to2,...]")); return true; }
        Selection sel = selectionManager.get(player.getUniqueId());
        if (sel == null || !sel.isComplete()) { player.sendMessage(needSelection()); return true; }

        BlockPattern from, to;
        try { from = BlockPattern.parse(args[0]); to = BlockPattern.parse(args[1]); }
        catch (IllegalArgumentException ex) { player.sendMessage(error(ex.getMessage())); return true; }

        // The limit uses the whole selection volume even though only matching blocks change, so a
        // replace over a large area can be refused when few blocks would match.
        if (!checkLimit(player, sel.volume())) return true;

        World world = sel.getWorld();
        List<BlockChange> changes = new ArrayList<>();
        for (int x = sel.minX(); x <= sel.maxX(); x++) {
            for (int y = sel.minY(); y <= sel.maxY(); y++) {
                for (int z = sel.minZ(); z <= sel.maxZ(); z++) {
                    Block block = world.getBlockAt(x, y, z);
                    BlockData current = block.getBlockData();
                    // Non-matching blocks are skipped before cloning, so they cost no copy and
                    // never enter the history record; to.next() is therefore called once per
                    // match.
                    if (!from.matches(current)) continue;
                    BlockData before = current.clone();
                    BlockData after = to.next();
                    block.setBlockData(after, false);
                    changes.add(new BlockChange(x, y, z, before, after));
                }
            }
        }
        // A replace with no matches still records an operation with no changes and reports 0.
        finishOperation(player, world, changes, "blocks replaced");
        return true;
    }

    private boolean cmdWalls(CommandSender sender, String[] args) {
        Player player = asPlayerOrTell(sender);
        if (player == null) return true;
        if (args.length < 1) { player.sendMessage(usage("/walls <block>[,block2,...]")); return true; }
        Selection sel = selectionManager.get(player.getUniqueId());
        if (sel == null || !sel.isComplete()) { player.sendMessage(needSelection()); return true; }

        BlockPattern pattern;
        try { pattern = BlockPattern.parse(args[0]); } catch (IllegalArgumentException ex) { player.sendMessage(error(ex.getMessage())); return true; }

        // As with //replace, the limit counts the whole volume, although only the perimeter
        // columns are written.
        if (!checkLimit(player, sel.volume())) return true;

        World world = sel.getWorld();
        int minX = sel.minX(), maxX = sel.maxX(), minZ = sel.minZ(), maxZ = sel.maxZ();
        List<BlockChange> changes = new ArrayList<>();
        for (int x = minX; x <= maxX; x++) {
            for (int z = minZ; z <= maxZ; z++) {
                // A column is on the wall when it touches any x or z edge, and the floor and
                // ceiling inside are left alone. For x 0..4 and z 0..4 that is 16 of the 25
                // columns, and a selection one block wide in x or z writes every column.
                boolean onWall = (x == minX || x == maxX || z == minZ || z == maxZ);
                if (!onWall) continue;
                for (int y = sel.minY(); y <= sel.maxY(); y++) {
                    Block block = world.getBlockAt(x, y, z);
                    BlockData before = block.getBlockData().clone();
                    BlockData after = pattern.next();
                    block.setBlockData(after, false);
                    changes.add(new BlockChange(x, y, z, before, after));
                }
            }
        }
        finishOperation(player, world, changes, "wall blocks placed");
        return true;
    }

    // ---- Clipboard commands ----

    private boolean cmdCopy(CommandSender sender) {
        Player player = asPlayerOrTell(sender);
        if (player == null) return true;
        Selection sel = selectionManager.get(player.getUniqueId());
        if (sel == null || !sel.isComplete()) { player.sendMessage(needSelection()); return true; }
        // Copying is limited too, since the clipboard is filled with one BlockData per selected
        // block.
        if (!checkLimit(player, sel.volume())) return true;

        World world = sel.getWorld();
        int minX = sel.minX(), minY = sel.minY(), minZ = sel.minZ();
        int width = sel.maxX() - minX + 1, height = sel.maxY() - minY + 1, length = sel.maxZ() - minZ + 1;

        // Store the clipboard's local origin as an offset from the player, so //paste at the
        // player's current spot reconstructs the original relative shape.
        Location origin = player.getLocation();
        int ox = origin.getBlockX(), oy = origin.getBlockY(), oz = origin.getBlockZ();
        // Worked example: a selection minimum of (10, 64, 20) with the player at (12, 64, 25)
        // gives offsets (-2, 0, -5). The source world is passed in as well.
        Clipboard clipboard = new Clipboard(world, width, height, length, minX - ox, minY - oy, minZ - oz);

        for (int x = sel.minX(); x <= sel.maxX(); x++) {
            for (int y = sel.minY(); y <= sel.maxY(); y++) {
                for (int z = sel.minZ(); z <= sel.maxZ(); z++) {
                    // Each block is cloned into the slot given by its offset from the minimum
                    // corner, so index (0, 0, 0) is that corner.
                    BlockData data = world.getBlockAt(x, y, z).getBlockData().clone();
                    clipboard.set(x - minX, y - minY, z - minZ, data);
                }
            }
        }
        // Copy changes no blocks, so it records nothing in history.
        clipboardManager.set(player.getUniqueId(), clipboard);
        player.sendMessage(Component.text("Copied " + clipboard.volume() + " blocks to your clipboard.", NamedTextColor.GREEN));
        return true;
    }

    private boolean cmdPaste(CommandSender sender) {
        Player player = asPlayerOrTell(sender);
        if (player == null) return true;
        Clipboard clipboard = clipboardManager.get(player.getUniqueId());
        if (clipboard == null) { player.sendMessage(error("Your clipboard is empty -- //copy something first.")); return true; }
        // The limit counts the whole clipboard volume, including any null slots that are skipped
        // below.
        if (!checkLimit(player, clipboard.volume())) return true;

        // Pasting uses the player's current world and position, not the world the copy came from.
        // Continuing the copy example, a player standing at (100, 70, 100) gets a base of (98, 70,
        // 95), so clipboard index (i, j, k) lands at (98 + i, 70 + j, 95 + k).
        World world = player.getWorld();
        Location loc = player.getLocation();
        int baseX = loc.getBlockX() + clipboard.getOffsetX();
        int baseY = loc.getBlockY() + clipboard.getOffsetY();
        int baseZ = loc.getBlockZ() + clipboard.getOffsetZ();

        List<BlockChange> changes = new ArrayList<>();
        for (int i = 0; i < clipboard.getWidth(); i++) {
            for (int j = 0; j < clipboard.getHeight(); j++) {
                for (int k = 0; k < clipboard.getLength(); k++) {
                    BlockData data = clipboard.get(i, j, k);
                    // Null slots are skipped and produce no change record.
                    if (data == null) continue;
                    int x = baseX + i, y = baseY + j, z = baseZ + k;
                    Block block = world.getBlockAt(x, y, z);
                    BlockData before = block.getBlockData().clone();
                    // Each placement gets its own clone, so the clipboard's stored data is never
                    // the object placed in the world, and a later //paste reuses it unchanged.
                    BlockData after = data.clone();
                    block.setBlockData(after, false);
                    changes.add(new BlockChange(x, y, z, before, after));
                }
            }
        }
        finishOperation(player, world, changes, "blocks pasted");
        return true;
    }

    // ---- History ----

    private boolean cmdUndo(CommandSender sender) {
        Player player = asPlayerOrTell(sender);
        if (player == null) return true;
        // A null record means there is nothing to undo for this player.
        OperationRecord record = historyManager.popUndo(player.getUniqueId());
        if (record == null) { player.sendMessage(error("Nothing to undo.")); return true; }
        // Each change's before data is written back to the record's own world, which may differ
        // from the player's current one. Each editing handler visits a coordinate at most once per
        // operation, so writing the changes in forward order restores the prior state.
        for (BlockChange change : record.changes()) {
            record.world().getBlockAt(change.x(), change.y(), change.z()).setBlockData(change.before(), false);
        }
        // The same record then moves to the redo side, so //redo can reapply its after data.
        historyManager.pushRedo(player.getUniqueId(), record);
        player.sendMessage(Component.text("Undone (" + record.changes().size() + " blocks).", NamedTextColor.YELLOW));
        return true;
    }

    private boolean cmdRedo(CommandSender sender) {
        Player player = asPlayerOrTell(sender);
        if (player == null) return true;
        OperationRecord record = historyManager.popRedo(player.getUniqueId());
        if (record == null) { player.sendMessage(error("Nothing to redo.")); return true; }
        for (BlockChange change : record.changes()) {
            record.world().getBlockAt(change.x(), change.y(), change.z()).setBlockData(change.after(), false);
        }
        // Redo calls pushUndoWithoutClearingRedo instead of the recordOperation call that
        // finishOperation makes, and the record goes back on the undo side for another //undo.
        historyManager.pushUndoWithoutClearingRedo(player.getUniqueId(), record);
        player.sendMessage(Component.text("Redone (" + record.changes().size() + " blocks).", NamedTextColor.YELLOW));
        return true;
    }

    // ---- Shape generators ----

    private boolean cmdCyl(CommandSender sender, String[] args) {
        Player player = asPlayerOrTell(sender);
        if (player == null) return true;
        if (args.length < 2) { player.sendMessage(usage("/cyl <block> <radius> [height]")); return true; }

        BlockPattern pattern;
        try { pattern = BlockPattern.parse(args[0]); } catch (IllegalArgumentException ex) { player.sendMessage(error(ex.getMessage())); return true; }

        Integer radius = tryParseInt(args[1]);
        if (radius == null || radius <= 0) { player.sendMessage(error("Radius must be a positive whole number.")); return true; }
        // Height defaults to 1, which gives a single flat disc on the player's block layer.
        int height = 1;
        if (args.length >= 3) {
            Integer h = tryParseInt(args[2]);
            if (h == null || h <= 0) { player.sendMessage(error("Height must be a positive whole number.")); return true; }
            height = h;
        }

        World world = player.getWorld();
        Location loc = player.getLocation();
        int centerX = loc.getBlockX(), centerY = loc.getBlockY(), centerZ = loc.getBlockZ();
        int minX = centerX - radius, maxX = centerX + radius, minZ = centerZ - radius, maxZ = centerZ + radius;
        // The cylinder grows upward from the player's block, so height 5 at y 64 covers 64 to 68.
        // Only the top is clamped to the world limit; the bottom is the player's own layer.
        int maxY = Math.min(centerY + height - 1, world.getMaxHeight() - 1);

        // The bounding box is computed in long arithmetic so a huge radius cannot overflow int. It
        // is an upper bound on the blocks the circle touches: radius 3 and height 5 give 7 * 7 * 5
        // = 245.
        long approxVolume = (2L * radius + 1L) * (2L * radius + 1L) * height;
        if (!checkLimit(player, approxVolume)) return true;

        int radiusSquared = radius * radius;
        List<BlockChange> changes = new ArrayList<>();
        for (int x = minX; x <= maxX; x++) {
            int dx = x - centerX;
            for (int z = minZ; z <= maxZ; z++) {
                int dz = z - centerZ;
                // A column is kept when its squared distance from the centre is at most radius
                // squared, which avoids a square root. For radius 1 this keeps the centre and its
                // four side neighbours, while a corner at dx = dz = 1 gives 2 > 1 and is dropped.
                if (dx * dx + dz * dz > radiusSquared) continue;
                for (int y = centerY; y <= maxY; y++) {
                    Block block = world.getBlockAt(x, y, z);
                    BlockData before = block.getBlockData().clone();
                    BlockData after = pattern.next();
                    block.setBlockData(after, false);
                    changes.add(new BlockChange(x, y, z, before, after));
                }
            }
        }
        finishOperation(player, world, changes, "blocks placed");
        return true;
    }

    private boolean cmdSphere(CommandSender sender, String[] args) {
        Player player = asPlayerOrTell(sender);
        if (player == null) return true;
        if (args.length < 2) { player.sendMessage(usage("/sphere <block> <radius>")); return true; }

        BlockPattern pattern;
        try { pattern = BlockPattern.parse(args[0]); } catch (IllegalArgumentException ex) { player.sendMessage(error(ex.getMessage())); return true; }

        Integer radius = tryParseInt(args[1]);
        if (radius == null || radius <= 0) { player.sendMessage(error("Radius must be a positive whole number.")); return true; }

        World world = player.getWorld();
        Location loc = player.getLocation();
        int centerX = loc.getBlockX(), centerY = loc.getBlockY(), centerZ = loc.getBlockZ();
        int minX = centerX - radius, maxX = centerX + radius;
        int minZ = centerZ - radius, maxZ = centerZ + radius;
        // Unlike //cyl, the sphere is clamped at both ends, so a sphere near the bottom or the top
        // of the world is cut flat there.
        int minY = Math.max(centerY - radius, world.getMinHeight());
        int maxY = Math.min(centerY + radius, world.getMaxHeight() - 1);

        // The limit estimate is the full cube even after clamping: radius 4 gives 9 * 9 * 9 = 729.
        long approxVolume = (2L * radius + 1L) * (2L * radius + 1L) * (2L * radius + 1L);
        if (!checkLimit(player, approxVolume)) return true;

        int radiusSquared = radius * radius;
        List<BlockChange> changes = new ArrayList<>();
        for (int x = minX; x <= maxX; x++) {
            int dx = x - centerX;
            for (int y = minY; y <= maxY; y++) {
                int dy = y - centerY;
                for (int z = minZ; z <= maxZ; z++) {
                    int dz = z - centerZ;
                    // This is the same squared-distance test in three dimensions. With radius 2,
                    // (1, 1, 1) gives 3 and is kept, while (2, 1, 0) gives 5 and is skipped.
                    if (dx * dx + dy * dy + dz * dz > radiusSquared) continue;
                    Block block = world.getBlockAt(x, y, z);
                    BlockData before = block.getBlockData().clone();
                    BlockData after = pattern.next();
                    block.setBlockData(after, false);
                    changes.add(new BlockChange(x, y, z, before, after));
                }
            }
        }
        finishOperation(player, world, changes, "blocks placed");
        return true;
    }

    private boolean cmdHelp(CommandSender sender) {
        // Help needs no player, so the console can run it too. BOLD is switched off on the
        // appended text so only the name is bold.
        sender.sendMessage(Component.text("ZenveBex", NamedTextColor.AQUA, TextDecoration.BOLD)
            .append(Component.text(" -- a focused WorldEdit-lite", NamedTextColor.GRAY).decoration(TextDecoration.BOLD, false)));
        // These rows are display text only and must be kept in step with the cases in onCommand by
        // hand.
        String[][] rows = {
            {"//wand", "get the selection wand"},
            {"//pos1 [x y z]", "set position 1"},
            {"//pos2 [x y z]", "set position 2"},
            {"//sel", "clear your selection"},
            {"//size", "show selection info"},
            {"//expand <n> <dir>|vert", "grow your selection"},
            {"//contract <n> <dir>", "shrink your selection"},
            {"//set <block>", "fill your selection"},
            {"//replace <from> <to>", "replace blocks in your selection"},
            {"//walls <block>", "build walls around your selection"},
            {"//copy", "copy selection to clipboard"},
            {"//paste", "paste your clipboard here"},
            {"//undo", "undo your last operation"},
            {"//redo", "redo your last undone operation"},
            {"//cyl <block> <r> [h]", "generate a cylinder"},
            {"//sphere <block> <r>", "generate a sphere"},
            {"//help", "show this list"}
        };
        for (String[] row : rows) {
            sender.sendMessage(Component.text(row[0], NamedTextColor.YELLOW).append(Component.text(" - " + row[1], NamedTextColor.GRAY)));
        }
        return true;
    }

    // ---- Shared plumbing ----

    private void finishOperation(Player player, World world, List<BlockChange> changes, String verb) {
        // This is called after the blocks are already changed, so one record covers the whole
        // command. The count shown is the number of recorded changes: the volume for //set, and
        // the number of matches for //replace.
        historyManager.recordOperation(player.getUniqueId(), new OperationRecord(world, changes));
        player.sendMessage(Component.text(changes.size() + " " + verb + ".", NamedTextColor.GREEN));
    }

    private boolean checkLimit(Player player, long volume) {
        // The permission bypasses the config entirely; otherwise default-limit is read on each
        // call and falls back to 50000.
        long limit = player.hasPermission("zenvebex.limit.unlimited")
            ? Long.MAX_VALUE
            : plugin.getConfig().getLong("default-limit", 50000L);
        // The test is strict, so a volume exactly at the limit is allowed: 50000 blocks passes the
        // default and 50001 does not. When this returns false the player has already been told,
        // and the caller just returns.
        if (volume > limit) {
            player.sendMessage(error("That would touch " + volume + " blocks, over the limit of " + limit + ". Shrink your selection, or ask an admin for zenvebex.limit.unlimited."));
            return false;
        }
        return true;
    }

    private Player asPlayerOrTell(CommandSender sender) {
        // A null return always means the sender has already been sent the refusal, so callers
        // return true without sending anything more.
        if (sender instanceof Player player) return player;
        sender.sendMessage(Component.text("This command can only be run by a player.", NamedTextColor.RED));
        return null;
    }

    private Component error(String message) {
        return Component.text(message, NamedTextColor.RED);
    }

    private Component usage(String usage) {
        return Component.text("Usage: " + usage, NamedTextColor.RED);
    }

    private Component needSelection() {
        return Component.text("Set both positions first -- grab a wand with //wand, or use //pos1 and //pos2.", NamedTextColor.RED);
    }

    private Integer tryParseInt(String s) {
        try {
            // Out-of-range numbers such as 3000000000 also throw NumberFormatException and come
            // back null, as do blanks. A leading + or - is accepted, and callers reject values
            // below 1 where they need to.
            return Integer.parseInt(s);
        } catch (NumberFormatException ex) {
            return null;
        }
    }

    // ---- Tab completion ----

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // Completion mirrors onCommand by registered name. args.length is the position of the word
        // being typed, so length 1 means the first argument.
        String name = command.getName().toLowerCase(Locale.ROOT);
        return switch (name) {
            case "/set", "/cyl", "/sphere", "/walls" -> args.length == 1 ? blockSuggestions(args[0]) : Collections.emptyList();
            // Both //replace arguments are block patterns, so the word being typed, always the
            // last element, is the one completed.
            case "/replace" -> (args.length == 1 || args.length == 2) ? blockSuggestions(args[args.length - 1]) : Collections.emptyList();
            case "/expand" -> {
                if (args.length == 1) {
                    // Only vert is offered for the first //expand word, since the amount is
                    // free-form. The list is copied into an ArrayList so removeIf can filter it.
                    List<String> opts = new ArrayList<>(List.of("vert"));
                    String p = args[0].toLowerCase(Locale.ROOT);
                    opts.removeIf(s -> !s.startsWith(p));
                    yield opts;
                }
                yield args.length == 2 ? directionSuggestions(args[1]) : Collections.emptyList();
            }
            // //contract offers nothing for its first word and has no vert option.
            case "/contract" -> args.length == 2 ? directionSuggestions(args[1]) : Collections.emptyList();
            // Commands not listed, such as //pos1, get an empty list rather than null, so Bukkit
            // does not fall back to suggesting player names.
            default -> Collections.emptyList();
        };
    }

    private List<String> directionSuggestions(String partial) {
        // An empty partial matches every direction, so all six are offered.
        List<String> dirs = new ArrayList<>(List.of("up", "down", "north", "south", "east", "west"));
        String p = partial.toLowerCase(Locale.ROOT);
        dirs.removeIf(s -> !s.startsWith(p));
        return dirs;
    }

    /**
     * Builds tab-completion suggestions for a comma-separated BlockPattern argument. Only the
     * piece after the last comma is considered for completion, so {@code //set stone,ace<TAB>}
     * completes just the {@code ace} part and leaves {@code stone,} intact.
     */
    private List<String> blockSuggestions(String partial) {
        String p = partial.toLowerCase(Locale.ROOT);
        int comma = p.lastIndexOf(',');
        // For stone,ace the prefix is "stone," and the last piece is ace. Without a comma the
        // prefix is empty and the whole word is matched.
        String prefix = comma >= 0 ? p.substring(0, comma + 1) : "";
        String last = comma >= 0 ? p.substring(comma + 1) : p;

        List<String> out = new ArrayList<>();
        for (Material material : Material.values()) {
            // Only current block materials are offered; items and legacy names are skipped.
            if (!material.isBlock() || material.isLegacy()) continue;
            // getKey() gives the key without its namespace, for example stone rather than
            // minecraft:stone. Suggestions come out in the order of Material.values().
            String key = material.getKey().getKey();
            if (key.startsWith(last)) {
                // The typed prefix is put back on so the suggestion replaces the whole argument
                // with the full comma list.
                out.add(prefix + key);
                // Cap the list at 40 suggestions.
                if (out.size() >= 40) break;
            }
        }
        return out;
    }
}
