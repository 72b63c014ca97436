package com.zenvebex;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Entry point. Holds the shared managers and wires up the wand listener and the
 * //command executor. All heavy lifting lives in other classes so this stays a
 * thin lifecycle coordinator.
 */
public final class ZenveBex extends JavaPlugin {

    private SelectionManager selectionManager;
    private ClipboardManager clipboardManager;
    private HistoryManager historyManager;
    private WandItem wandItem;

    // Every command registered with the shared handler.
    private static final String[] COMMAND_NAMES = {
            "/wand", "/pos1", "/pos2", "/sel", "/size", "/expand", "/contract",
            "/set", "/replace", "/walls", "/copy", "/paste", "/undo", "/redo",
            "/cyl", "/sphere", "/help"
    };

    @Override
    public void onEnable() {
        // Writes config.yml only if it is missing. The reads below fall back to their inline
        // defaults for absent keys.
        saveDefaultConfig();

        selectionManager = new SelectionManager();
        clipboardManager = new ClipboardManager();
        // history-size defaults to 20. HistoryManager raises values below 1 to 1.
        historyManager = new HistoryManager(getConfig().getInt("history-size", 20));
        wandItem = new WandItem(this);

        getServer().getPluginManager().registerEvents(
                new WandListener(this, selectionManager), this);

        // The same handler instance is executor and tab completer for every name in COMMAND_NAMES.
        LWECommands commandHandler = new LWECommands(this);
        for (String name : COMMAND_NAMES) {
            // getCommand returns null for names not declared in plugin.yml. Those are logged and
            // skipped, and enabling continues.
            PluginCommand command = getCommand(name);
            if (command != null) {
                command.setExecutor(commandHandler);
                command.setTabCompleter(commandHandler);
            } else {
                getLogger().warning("Could not register " + name + " -- is it missing from plugin.yml?");
            }
        }

        // The count is every listed name, including any that failed to register above.
        // default-limit is only read here, for the log line, with 50000 as the fallback.
        getLogger().info("ZenveBex enabled -- "
                + COMMAND_NAMES.length + " commands, default-limit " + getConfig().getInt("default-limit", 50000)
                + " blocks.");
    }

    public SelectionManager getSelectionManager() {
        return selectionManager;
    }

    public ClipboardManager getClipboardManager() {
        return clipboardManager;
    }

    public HistoryManager getHistoryManager() {
        return historyManager;
    }

    public WandItem getWandItem() {
        return wandItem;
    }
}
