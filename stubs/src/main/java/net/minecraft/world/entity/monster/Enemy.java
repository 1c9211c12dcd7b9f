// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.world.entity.monster;

/** Marks hostile mobs. */
public interface Enemy {
}
