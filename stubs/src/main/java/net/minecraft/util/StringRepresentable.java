// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.util;

/** A value with a lower-case name used in ids and block-state strings. */
public interface StringRepresentable {
    String getSerializedName();
}
