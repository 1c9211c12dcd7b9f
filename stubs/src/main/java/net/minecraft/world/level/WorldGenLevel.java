// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.world.level;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

/** The level a structure piece is placed into. */
public interface WorldGenLevel extends LevelAccessor {
    ServerLevel getLevel();

    void addFreshEntityWithPassengers(Entity entity);
}
