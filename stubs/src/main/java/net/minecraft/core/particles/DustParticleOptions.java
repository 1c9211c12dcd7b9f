// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.core.particles;

import org.joml.Vector3f;

public record DustParticleOptions(Vector3f color, float scale) implements ParticleOptions {
    private static final ParticleType<DustParticleOptions> DUST = new ParticleType<>("dust");

    @Override
    public ParticleType<?> getType() { return DUST; }
}
