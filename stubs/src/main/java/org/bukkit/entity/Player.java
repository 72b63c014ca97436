// Stand-in for the Paper server/API, not the real one: only what ZenveBex and its tests call.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

/** A joined player; keeps every message it receives as plain text. */
public final class Player implements CommandSender {

    private final Server server;
    private final UUID uuid;
    private final PlayerInventory inventory = new PlayerInventory();
    private final List<String> messages = new ArrayList<>();
    private Location location;
    private boolean op;

    public Player(Server server, String name, Location location) {
        this.server = server;
        this.uuid = UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
        this.location = location;
    }

    public UUID getUniqueId() {
        return uuid;
    }

    public World getWorld() {
        return location.getWorld();
    }

    public Location getLocation() {
        return location;
    }

    public void teleport(Location location) {
        this.location = location;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    /** Permissions here all default to op, as zenvebex.limit.unlimited does. */
    public boolean hasPermission(String permission) {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    @Override
    public void sendMessage(Component message) {
        messages.add(PlainTextComponentSerializer.plainText().serialize(message));
    }

    public List<String> getMessages() {
        return messages;
    }

    /** Runs a command line without chat's leading slash, e.g. {@code /pos1 1 2 3} for //pos1. */
    public boolean performCommand(String commandLine) {
        return server.dispatchCommand(this, commandLine);
    }
}
