// Stand-in for the Paper server/API, not the real one: only what ZenveBex and its tests call.
package org.bukkit.event;

public abstract class Event {
}
