// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;

/** Makes the terrain of a level. */
public abstract class ChunkGenerator {
    public abstract int getSeaLevel();

    /** The generated block at a position. */
    public abstract BlockState getBaseState(int x, int y, int z);

    /** The y of the topmost block that counts for the heightmap type. */
    public int getFirstOccupiedHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor height, RandomState random) {
        for (int y = height.getMaxBuildHeight() - 1; y >= height.getMinBuildHeight(); y--) {
            BlockState s = getBaseState(x, y, z);
            if (s.isAir()) continue;
            if (type == Heightmap.Types.WORLD_SURFACE_WG || s.canOcclude()) return y;
        }
        return height.getMinBuildHeight() - 1;
    }
}
