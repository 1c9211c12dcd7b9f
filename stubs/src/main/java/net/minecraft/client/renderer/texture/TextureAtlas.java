// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

/** The texture sheet that holds every block texture. */
public final class TextureAtlas {
    private TextureAtlas() {}

    public static final ResourceLocation LOCATION_BLOCKS = ResourceLocation.withDefaultNamespace("textures/atlas/blocks.png");
}
