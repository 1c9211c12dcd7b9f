// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;

/** The structures generated in a level, found by position. */
public class StructureManager {
    private final Level level;
    private final List<StructureStart> starts = new ArrayList<>();

    public StructureManager(Level level) { this.level = level; }

    public void addStart(StructureStart start) { starts.add(start); }

    /** The start of a structure in the tag with a piece holding pos; INVALID_START when there is none. */
    public StructureStart getStructureWithPieceAt(BlockPos pos, TagKey<Structure> structures) {
        Registry<Structure> registry = level.registryAccess().registryOrThrow(Registries.STRUCTURE);
        for (StructureStart s : starts) {
            if (!s.isValid() || !registry.isIn(structures, s.getStructure())) continue;
            for (StructurePiece p : s.getPieces()) if (p.getBoundingBox().isInside(pos)) return s;
        }
        return StructureStart.INVALID_START;
    }
}
