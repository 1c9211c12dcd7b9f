// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.network.syncher;

/** The value type of a synced entity field. */
public record EntityDataSerializer<T>(String name) {
}
