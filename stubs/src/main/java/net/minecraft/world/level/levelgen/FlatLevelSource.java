// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.world.level.levelgen;

import java.util.List;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;

/** The plain generator: the same layers everywhere, from the bottom of the world up. */
public class FlatLevelSource extends ChunkGenerator {
    private final int minY;
    private final List<BlockState> layers;
    private final int seaLevel;

    public FlatLevelSource(int minY, List<BlockState> layers, int seaLevel) {
        this.minY = minY;
        this.layers = List.copyOf(layers);
        this.seaLevel = seaLevel;
    }

    /** Bedrock, two dirt and grass, the top at y = -61, sea level -63. */
    public static FlatLevelSource overworld() {
        return new FlatLevelSource(-64, List.of(Blocks.BEDROCK.defaultBlockState(), Blocks.DIRT.defaultBlockState(),
                Blocks.DIRT.defaultBlockState(), Blocks.GRASS_BLOCK.defaultBlockState()), -63);
    }

    @Override
    public int getSeaLevel() { return seaLevel; }

    @Override
    public BlockState getBaseState(int x, int y, int z) {
        int i = y - minY;
        return i >= 0 && i < layers.size() ? layers.get(i) : Blocks.AIR.defaultBlockState();
    }
}
