// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.core.particles;

/** A particle kind that takes no options: it is its own options. */
public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
    public SimpleParticleType(String name) { super(name); }

    @Override
    public SimpleParticleType getType() { return this; }
}
