// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.world.level;

/** An explosion; the mod only names the type. */
public class Explosion {
}
