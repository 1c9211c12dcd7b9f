// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.world.phys;

/** Where a ray or a projectile hit. */
public abstract class HitResult {
    protected final Vec3 location;

    protected HitResult(Vec3 location) { this.location = location; }

    public Vec3 getLocation() { return location; }

    public abstract Type getType();

    public enum Type { MISS, BLOCK, ENTITY }
}
