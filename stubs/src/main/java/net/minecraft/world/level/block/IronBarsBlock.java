// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.world.level.block;

/** Iron bars and glass panes: a thin post with thin arms. */
public class IronBarsBlock extends CrossCollisionBlock {
    public IronBarsBlock(Properties properties) { super(1, 1, 16, properties); }
}
