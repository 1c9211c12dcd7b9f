// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

/** A chunk: here only a view of the level at a chunk position; the level keeps the blocks. */
public class LevelChunk {
    private final Level level;
    private final ChunkPos pos;

    public LevelChunk(Level level, int x, int z) {
        this.level = level;
        this.pos = new ChunkPos(x, z);
    }

    public ChunkPos getPos() { return pos; }

    public Level getLevel() { return level; }
}
