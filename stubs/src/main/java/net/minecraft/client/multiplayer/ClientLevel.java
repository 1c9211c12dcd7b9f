// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.client.multiplayer;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import org.jetbrains.annotations.Nullable;

/** The level the client sees: here the server's level in the same process. */
public class ClientLevel {
    private final Level level;

    public ClientLevel(Level level) { this.level = level; }

    @Nullable
    public Entity getEntity(int id) { return level.getEntity(id); }
}
