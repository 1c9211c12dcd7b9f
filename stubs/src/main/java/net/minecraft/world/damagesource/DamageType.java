// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.world.damagesource;

/** A kind of damage, named by its message id. */
public record DamageType(String msgId) {
}
