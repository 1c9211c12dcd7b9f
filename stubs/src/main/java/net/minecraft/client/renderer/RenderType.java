// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

/** How vertices are drawn, named by its kind and texture. */
public record RenderType(String name) {
    /** Self-lit, added over what is below it. */
    public static RenderType eyes(ResourceLocation texture) { return new RenderType("eyes " + texture); }

    public static RenderType entityCutoutNoCull(ResourceLocation texture) { return new RenderType("entity_cutout_no_cull " + texture); }
}
