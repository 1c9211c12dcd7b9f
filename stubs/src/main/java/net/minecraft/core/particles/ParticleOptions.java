// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.core.particles;

/** What a particle looks like. */
public interface ParticleOptions {
    ParticleType<?> getType();
}
