// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.network.syncher;

/** The key of one synced entity field. */
public record EntityDataAccessor<T>(int id, EntityDataSerializer<T> serializer) {
}
