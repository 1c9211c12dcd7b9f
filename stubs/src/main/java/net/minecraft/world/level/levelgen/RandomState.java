// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.world.level.levelgen;

/** Generation noise state; a flat generator needs none. */
public final class RandomState {
    public static final RandomState FLAT = new RandomState();

    private RandomState() {}
}
