// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.world.entity.npc;

/** Marks non-player characters. */
public interface Npc {
}
