// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.world.level;

/** The vertical extent of a level. */
public interface LevelHeightAccessor {
    int getMinBuildHeight();

    int getMaxBuildHeight();

    default int getHeight() { return getMaxBuildHeight() - getMinBuildHeight(); }

    default boolean isOutsideBuildHeight(int y) { return y < getMinBuildHeight() || y >= getMaxBuildHeight(); }
}
