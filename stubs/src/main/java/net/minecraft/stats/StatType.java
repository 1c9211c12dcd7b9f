// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.stats;

import java.util.HashMap;
import java.util.Map;

/** A family of statistics, one per value (such as one per item). */
public class StatType<T> {
    private final String name;
    private final Map<T, Stat<T>> stats = new HashMap<>();

    public StatType(String name) { this.name = name; }

    public Stat<T> get(T value) { return stats.computeIfAbsent(value, v -> new Stat<>(this, v)); }

    @Override
    public String toString() { return name; }
}
