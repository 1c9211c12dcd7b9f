// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.world.entity;

import net.minecraft.world.phys.AABB;

/** An entity type's box size and eye height. */
public record EntityDimensions(float width, float height, float eyeHeight) {
    public AABB makeBoundingBox(double x, double y, double z) {
        double r = width / 2.0;
        return new AABB(x - r, y, z - r, x + r, y + height, z + r);
    }
}
