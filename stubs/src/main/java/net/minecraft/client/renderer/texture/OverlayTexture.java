// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.client.renderer.texture;

/** The overlay drawn over an entity: none, or the red of a hurt or dying one. */
public final class OverlayTexture {
    private OverlayTexture() {}

    public static final int NO_OVERLAY = 0;
    public static final int HURT = 1;
}
