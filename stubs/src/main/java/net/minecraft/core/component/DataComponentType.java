// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.core.component;

/** The key of a value an item stack carries. */
public record DataComponentType<T>(String name) {
}
