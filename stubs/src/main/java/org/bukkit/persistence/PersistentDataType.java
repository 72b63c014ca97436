// Stand-in for the Paper server/API, not the real one: only what ZenveBex and its tests call.
package org.bukkit.persistence;

public interface PersistentDataType<P, C> {
    PersistentDataType<Byte, Byte> BYTE = new PersistentDataType<>() { };
}
