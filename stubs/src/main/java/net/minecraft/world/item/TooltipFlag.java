// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.world.item;

/** Whether advanced tooltips are shown. */
public interface TooltipFlag {
    TooltipFlag NORMAL = () -> false;

    boolean isAdvanced();
}
