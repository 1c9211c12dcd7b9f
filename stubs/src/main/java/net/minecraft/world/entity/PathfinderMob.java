// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

/** A mob that finds its own way. */
public abstract class PathfinderMob extends Mob {
    protected PathfinderMob(EntityType<? extends PathfinderMob> type, Level level) { super(type, level); }

}
