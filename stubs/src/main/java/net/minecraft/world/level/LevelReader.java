// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

/** Read access to a level's blocks and height. */
public interface LevelReader extends BlockGetter, LevelHeightAccessor {
    default boolean isEmptyBlock(BlockPos pos) { return getBlockState(pos).isAir(); }
}
