/*
 * Drives the plug-in end to end as a server would: each test may write a config.yml into a fresh
 * plugins folder, builds a Server, loads ZenveBex from the test class loader and adds a player at
 * 0 64 0 in 'world'. Strings given to run are chat lines with one leading slash dropped, so
 * run("/set stone") stands for typing //set stone. Results are checked through the replies the
 * player or console received and by reading blocks straight from the world. Log records go to a
 * static list shared by every test, so a test that asserts on them clears it before start.
 */
package com.zenvebex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Every job through the stand-in server, as it loads the plug-in and a player types. */
class ZenveBexTest {

    private static final Logger LOG = Logger.getLogger("ZenveBex");
    private static final List<LogRecord> logged = new ArrayList<>();

    static {
        // Parent handlers are turned off so the records are only collected here and not also
        // printed.
        LOG.setUseParentHandlers(false);
        LOG.addHandler(new Handler() {
            @Override public void publish(LogRecord record) { logged.add(record); }
            @Override public void flush() { }
            @Override public void close() { }
        });
    }

    /**
     * JUnit makes a new temporary folder for each test, so config files and plug-in data never
     * carry over between tests.
     */
    @TempDir
    Path plugins;
    private Server server;
    private ZenveBex plugin;
    private Player player;

    private void start(String config) throws Exception {
        // With null no file is written, so the plug-in must create its own default config, which
        // the first test checks.
        if (config != null) {
            Files.createDirectories(plugins.resolve("ZenveBex"));
            Files.writeString(plugins.resolve("ZenveBex/config.yml"), config);
        }
        // The config has to be in place before loadPlugin, because loadPlugin enables the plug-in
        // straight away and the config is read then.
        server = new Server(plugins.toFile());
        plugin = (ZenveBex) server.loadPlugin(getClass().getClassLoader());
        player = server.addPlayer("Tester");
    }

    /** Runs a line as the player types it after //, and returns what the player was told. */
    private String run(String line) {
        // Cleared first so only this command's replies come back, several of them joined by
        // newlines.
        player.getMessages().clear();
        player.performCommand(line);
        return String.join("\n", player.getMessages());
    }

    private Material at(int x, int y, int z) {
        return player.getWorld().getBlockAt(x, y, z).getBlockData().getMaterial();
    }

    /**
     * Both corners are inclusive, so 0..3 on each axis covers 4x4x4 = 64 blocks.
     */
    private int count(Material material, int x1, int y1, int z1, int x2, int y2, int z2) {
        int n = 0;
        for (int x = x1; x <= x2; x++)
            for (int y = y1; y <= y2; y++)
                for (int z = z1; z <= z2; z++)
                    if (at(x, y, z) == material) n++;
        return n;
    }

    /**
     * The two position replies are dropped; only the resulting selection matters to callers.
     */
    private void select(int x1, int y1, int z1, int x2, int y2, int z2) {
        run("/pos1 " + x1 + " " + y1 + " " + z1);
        run("/pos2 " + x2 + " " + y2 + " " + z2);
    }

    private String bounds() {
        Selection s = plugin.getSelectionManager().get(player.getUniqueId());
        return s.minX() + " " + s.minY() + " " + s.minZ() + " " + s.maxX() + " " + s.maxY() + " " + s.maxZ();
    }

    /** Moves each face in turn by one block, checking the bounds after each step. */
    private void eachFaceByOne(String command, String done, String... after) {
        // after[i] holds the expected bounds once the first i+1 moves have all been applied, since
        // each move builds on the previous one.
        String[] dirs = {"up", "down", "north", "south", "east", "west"};
        for (int i = 0; i < dirs.length; i++) {
            assertEquals(done + " 1 block(s) " + dirs[i] + ".", run(command + " 1 " + dirs[i]));
            assertEquals(after[i], bounds());
        }
    }

    private PlayerInteractEvent click(Action action, int x, int y, int z) {
        player.getMessages().clear();
        // The event carries whatever is in the main hand, so a player without the wand clicks with
        // no wand; it is returned so the caller can check isCancelled.
        PlayerInteractEvent event = new PlayerInteractEvent(player, action,
                player.getInventory().getItemInMainHand(), player.getWorld().getBlockAt(x, y, z));
        server.getPluginManager().callEvent(event);
        return event;
    }

    @Test
    void enableWritesConfigAndRegistersEveryCommand() throws Exception {
        logged.clear();
        start(null);
        assertTrue(new File(plugins.toFile(), "ZenveBex/config.yml").exists());
        // The enable message must be the only record logged, and its 50000 default limit is what
        // the block-limit test runs against.
        assertEquals(List.of("ZenveBex enabled -- 17 commands, default-limit 50000 blocks."),
                logged.stream().map(LogRecord::getMessage).toList());
    }

    @Test
    void wandClicksSetPositionsAndOtherItemsDoNothing() throws Exception {
        start(null);
        assertEquals("Here's your wand! Left-click = pos1, right-click = pos2.", run("/wand"));
        // Right then left: each click's reply is read as get(0) because click clears the messages
        // first. /size then spans x 0..1, y 64, z 0..1, giving 2x1x2 = 4.
        assertTrue(click(Action.RIGHT_CLICK_BLOCK, 1, 64, 1).isCancelled());
        assertEquals("Position 2 set to (1, 64, 1).", player.getMessages().get(0));
        assertTrue(click(Action.LEFT_CLICK_BLOCK, 0, 64, 0).isCancelled());
        assertEquals("Position 1 set to (0, 64, 0).", player.getMessages().get(0));
        assertEquals("Selection: 2x1x2 (4 blocks) in 'world'.", run("/size"));

        // From here run and click act as the second player, whose plain wooden axe lacks the wand
        // tag, so the click is not cancelled and no selection is made.
        player = server.addPlayer("Other");
        player.getInventory().addItem(new ItemStack(Material.WOODEN_AXE));
        assertFalse(click(Action.LEFT_CLICK_BLOCK, 0, 64, 0).isCancelled());
        assertTrue(run("/size").startsWith("Set both positions first"));
    }

    @Test
    void posSelAndSize() throws Exception {
        start(null);
        assertTrue(run("/size").startsWith("Set both positions first"));
        assertEquals("Position 1 set to (1, 2, 3).", run("/pos1 1 2 3"));
        // With no coordinates pos2 takes the player's block, 0 64 0. Size: x 0..1 = 2, y 2..64 =
        // 63, z 0..3 = 4, and 2*63*4 = 504; the bad /pos2 between leaves position 2 untouched.
        assertEquals("Position 2 set to (0, 64, 0).", run("/pos2"));
        assertEquals("Coordinates must be whole numbers.", run("/pos2 1 x 3"));
        assertEquals("Selection: 2x63x4 (504 blocks) in 'world'.", run("/size"));
        assertEquals("Selection cleared.", run("/sel"));
        assertTrue(run("/size").startsWith("Set both positions first"));
    }

    @Test
    void selectionResetsWhenACornerIsSetInAnotherWorld() throws Exception {
        start(null);
        run("/pos1 0 0 0");
        // getWorld makes the nether on first use, so position 2 lands in another world than
        // position 1 and both are dropped.
        player.teleport(new Location(server.getWorld("nether"), 0, 64, 0));
        run("/pos2");
        assertTrue(run("/size").startsWith("Set both positions first"));
    }

    @Test
    void expandEachDirectionClampsAndSnapsVertically() throws Exception {
        start(null);
        select(0, 60, 0, 0, 70, 0);
        // From y 60..70: up raises maxY to 71, down lowers minY to 59, north lowers minZ, south
        // raises maxZ, east raises maxX, west lowers minX.
        eachFaceByOne("/expand", "Expanded", "0 60 0 0 71 0", "0 59 0 0 71 0", "0 59 -1 0 71 0",
                "0 59 -1 0 71 1", "0 59 -1 1 71 1", "-1 59 -1 1 71 1");
        run("/expand 1000 up");
        run("/expand 1000 down");
        // A 1000-block move stops at -64 and 319, the world's minimum height and its maximum
        // height minus one.
        assertEquals("-1 -64 -1 1 319 1", bounds());
        assertEquals("Amount must be a positive whole number.", run("/expand 0 up"));
        assertTrue(run("/expand 1 sideways").startsWith("Direction must be one of"));
        assertTrue(run("/expand 1").startsWith("Usage: /expand"));

        select(0, 10, 0, 0, 10, 0);
        assertEquals("Expanded vertically to the world's height limits.", run("/expand vert"));
        assertEquals("0 -64 0 0 319 0", bounds());
    }

    @Test
    void contractShrinksTheNamedFaceAndRefusesCrossing() throws Exception {
        start(null);
        select(0, 60, 0, 4, 70, 4);
        // Here each named face moves inward: up lowers maxY 70 to 69, down raises minY 60 to 61,
        // north raises minZ, south lowers maxZ, east lowers maxX, west raises minX.
        eachFaceByOne("/contract", "Contracted", "0 60 0 4 69 4", "0 61 0 4 69 4", "0 61 1 4 69 4",
                "0 61 1 4 69 3", "0 61 1 3 69 3", "1 61 1 3 69 3");
        // maxX 3 minus 3 would be 0, below minX 1, so the command is refused and the bounds stay
        // as they were.
        assertEquals("That contraction is bigger than the selection itself.", run("/contract 3 east"));
        assertEquals("1 61 1 3 69 3", bounds());
    }

    @Test
    void setFillsWithListedBlocksAsOneUndo() throws Exception {
        start(null);
        select(0, 64, 0, 3, 67, 3);
        // Only the total 64 and that both blocks occur are checked; the split between stone and
        // dirt is left open.
        assertEquals("64 blocks set.", run("/set stone,dirt"));
        int stone = count(Material.STONE, 0, 64, 0, 3, 67, 3);
        int dirt = count(Material.DIRT, 0, 64, 0, 3, 67, 3);
        assertEquals(64, stone + dirt);
        assertTrue(stone > 0 && dirt > 0);
        // The failed /set adds no history entry: the next undo reverts the 64-block /set, and the
        // one after finds nothing.
        assertEquals("Unknown block: 'Bogus'", run("/set stone,Bogus"));
        assertEquals("Undone (64 blocks).", run("/undo"));
        assertEquals(64, count(Material.AIR, 0, 64, 0, 3, 67, 3));
        assertEquals("Nothing to undo.", run("/undo"));
    }

    @Test
    void replaceChangesOnlyMatchingBlocksAndRecordsOnlyThem() throws Exception {
        start(null);
        select(0, 64, 0, 1, 64, 0);
        run("/set sand");
        select(0, 64, 0, 2, 64, 0);
        // Of x 0..2 only 0 and 1 hold sand, so 2 blocks change, and undo reporting 2 shows the air
        // block was not recorded.
        assertEquals("2 blocks replaced.", run("/replace sand,gravel glass"));
        assertEquals(Material.GLASS, at(1, 64, 0));
        assertEquals(Material.AIR, at(2, 64, 0));
        assertEquals("Undone (2 blocks).", run("/undo"));
        assertEquals(Material.SAND, at(0, 64, 0));
    }

    @Test
    void wallsFillThePerimeterOverTheFullHeightOnly() throws Exception {
        start(null);
        select(0, 64, 0, 2, 65, 2);
        // A 3x3 footprint has 8 edge blocks per layer, times 2 layers gives 16, while the middle
        // column stays air.
        assertEquals("16 wall blocks placed.", run("/walls bricks"));
        assertEquals(16, count(Material.BRICKS, 0, 64, 0, 2, 65, 2));
        assertEquals(Material.AIR, at(1, 64, 1));
        assertEquals(Material.AIR, at(1, 65, 1));
    }

    @Test
    void copyPastesRelativeToThePlayer() throws Exception {
        start(null);
        assertEquals("Your clipboard is empty -- //copy something first.", run("/paste"));
        select(2, 64, 2, 3, 64, 2);
        run("/set oak_log[axis=x]");
        assertEquals("Copied 2 blocks to your clipboard.", run("/copy"));
        player.teleport(new Location(player.getWorld(), 10, 70, -10));
        // Copied while standing at 0 64 0, so the box's minimum corner is 2 0 2 from the player;
        // pasting at 10 70 -10 puts it at x 12..13, y 70, z -8.
        assertEquals("2 blocks pasted.", run("/paste"));
        assertEquals(2, count(Material.OAK_LOG, 12, 70, -8, 13, 70, -8));
    }

    @Test
    void undoRedoAndANewEditClearsRedo() throws Exception {
        start(null);
        select(0, 64, 0, 0, 64, 0);
        run("/set stone");
        run("/set dirt");
        run("/undo");
        assertEquals(Material.STONE, at(0, 64, 0));
        assertEquals("Redone (1 blocks).", run("/redo"));
        assertEquals(Material.DIRT, at(0, 64, 0));
        run("/undo");
        // A new edit after an undo empties the redo stack.
        run("/set glass");
        assertEquals("Nothing to redo.", run("/redo"));
    }

    @Test
    void historySizeFromConfigCapsUndo() throws Exception {
        // With history-size 1 only the dirt edit is kept, so one undo restores stone and a second
        // finds nothing.
        start("history-size: 1\n");
        select(0, 64, 0, 0, 64, 0);
        run("/set stone");
        run("/set dirt");
        run("/undo");
        assertEquals("Nothing to undo.", run("/undo"));
        assertEquals(Material.STONE, at(0, 64, 0));
    }

    @Test
    void cylinderAndSphereAroundThePlayer() throws Exception {
        start(null);
        assertEquals("5 blocks placed.", run("/cyl glass 1"));
        assertEquals(5, count(Material.GLASS, -1, 63, -1, 1, 65, 1));
        assertEquals("Height must be a positive whole number.", run("/cyl glass 1 x"));
        // The count window begins at -64 because the world reports that as its lowest level.
        player.teleport(new Location(player.getWorld(), 10, -64, 10));
        assertEquals("6 blocks placed.", run("/sphere sand 1"));
        assertEquals(6, count(Material.SAND, 9, -64, 9, 11, -63, 11));
        assertEquals("Radius must be a positive whole number.", run("/sphere sand -1"));
    }

    @Test
    void blockLimitRefusesBeforeAnyChangeUnlessOp() throws Exception {
        start(null);
        select(0, 0, 0, 300, 0, 300);
        // 301 * 1 * 301 = 90601 blocks, above the 50000 default; air at 0 0 0 shows nothing was
        // placed before the refusal, and being op lifts the limit.
        assertTrue(run("/set stone").startsWith("That would touch 90601 blocks, over the limit of 50000."));
        assertEquals(Material.AIR, at(0, 0, 0));
        player.setOp(true);
        assertEquals("90601 blocks set.", run("/set stone"));
    }

    @Test
    void consoleGetsHelpAndIsRefusedPlayerCommands() throws Exception {
        start(null);
        ConsoleCommandSender console = new ConsoleCommandSender();
        server.dispatchCommand(console, "/help");
        // The last of the 18 lines, index 17, is the //help entry itself.
        assertEquals(18, console.getMessages().size());
        assertEquals("//help - show this list", console.getMessages().get(17));
        console.getMessages().clear();
        server.dispatchCommand(console, "/pos1");
        assertEquals(List.of("This command can only be run by a player."), console.getMessages());
    }

    @Test
    void tabCompletesBlocksDirectionsAndVert() throws Exception {
        start(null);
        // Only the part after the last comma is completed, and the earlier list is kept in front
        // of each suggestion.
        assertEquals(List.of("stone,grass_block", "stone,gravel"), server.tabComplete(player, "/set stone,gr"));
        List<String> all = server.tabComplete(player, "/walls ");
        assertTrue(all.contains("air") && all.contains("bricks"));
        // wooden_axe is a Material but not a block, so it is not offered as one.
        assertFalse(all.contains("wooden_axe"));
        assertEquals(List.of("dirt"), server.tabComplete(player, "/replace stone d"));
        // For an empty first argument only the word vert is suggested, no amounts.
        assertEquals(List.of("vert"), server.tabComplete(player, "/expand "));
        assertEquals(List.of("north"), server.tabComplete(player, "/contract 1 n"));
    }
}
