// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.client.renderer;

/** Packed light: block light in bits 4-7, sky light in bits 20-23. */
public final class LightTexture {
    private LightTexture() {}

    public static final int FULL_BRIGHT = 15 << 20 | 15 << 4;
}
