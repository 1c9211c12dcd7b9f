// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.world.level.block;

/** A fence: a post and arms one and a half blocks high, so nothing steps over it. */
public class FenceBlock extends CrossCollisionBlock {
    public FenceBlock(Properties properties) { super(2, 1, 24, properties); }
}
