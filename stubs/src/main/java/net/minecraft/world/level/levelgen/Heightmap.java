// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.world.level.levelgen;

public class Heightmap {
    /** OCEAN_FLOOR_WG counts solid blocks only; WORLD_SURFACE_WG counts anything but air. */
    public enum Types { OCEAN_FLOOR_WG, WORLD_SURFACE_WG }
}
