// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

/** Read and write access to a level's blocks. */
public interface LevelAccessor extends LevelReader {
    /** Sets the state; flags are Block.UPDATE_* bits. False when nothing changed. */
    boolean setBlock(BlockPos pos, BlockState state, int flags);

    RandomSource getRandom();

    /** Asks for the block's tick at pos after the delay. */
    void scheduleTick(BlockPos pos, net.minecraft.world.level.block.Block block, int delay);
}
