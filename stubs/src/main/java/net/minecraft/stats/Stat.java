// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.stats;

/** One statistic a player counts. */
public record Stat<T>(StatType<T> type, T value) {
    @Override
    public String toString() { return type + ":" + value; }
}
