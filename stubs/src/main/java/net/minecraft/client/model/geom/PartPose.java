// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.client.model.geom;

/** Where a part's pivot sits in its parent, in pixels. */
public record PartPose(float x, float y, float z) {
    public static PartPose offset(float x, float y, float z) { return new PartPose(x, y, z); }
}
