// Stand-in for the Paper server/API, not the real one: only what ZenveBex and its tests call.
package org.bukkit.command;

import net.kyori.adventure.audience.Audience;

public interface CommandSender extends Audience {
}
