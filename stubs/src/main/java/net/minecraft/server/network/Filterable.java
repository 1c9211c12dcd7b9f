// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.server.network;

import java.util.Optional;

/** A text with an optional filtered form. */
public record Filterable<T>(T raw, Optional<T> filtered) {
    public static <T> Filterable<T> passThrough(T value) { return new Filterable<>(value, Optional.empty()); }
}
