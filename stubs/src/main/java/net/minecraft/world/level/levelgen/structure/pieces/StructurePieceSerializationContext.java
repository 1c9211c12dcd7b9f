// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.world.level.levelgen.structure.pieces;

/** What a piece may need when saved; nothing here. */
public record StructurePieceSerializationContext() {
}
