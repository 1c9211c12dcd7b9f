// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.core;

/** A HolderGetter over a whole registry. */
public interface HolderLookup<T> extends HolderGetter<T> {
}
