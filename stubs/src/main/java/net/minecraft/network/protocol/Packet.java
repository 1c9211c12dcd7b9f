// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.network.protocol;

/** A message between server and client; here each says in words what it carries. */
public interface Packet<T> {
    String describe();
}
