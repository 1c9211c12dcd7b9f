// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.world.level.levelgen.structure;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import org.jetbrains.annotations.Nullable;

/** A generated structure: its pieces, started from one chunk. */
public class StructureStart {
    /** No structure (nothing found, or no site). */
    public static final StructureStart INVALID_START = new StructureStart(null, new ChunkPos(0, 0), List.of());

    @Nullable
    private final Structure structure;
    private final ChunkPos chunkPos;
    private final List<StructurePiece> pieces;

    public StructureStart(@Nullable Structure structure, ChunkPos chunkPos, List<StructurePiece> pieces) {
        this.structure = structure;
        this.chunkPos = chunkPos;
        this.pieces = List.copyOf(pieces);
    }

    public boolean isValid() { return !pieces.isEmpty(); }

    /** The box around every piece; throws for an invalid start. */
    public BoundingBox getBoundingBox() {
        return BoundingBox.encapsulatingBoxes(pieces.stream().map(StructurePiece::getBoundingBox).toList())
                .orElseThrow(() -> new IllegalStateException("An invalid start has no box"));
    }

    public List<StructurePiece> getPieces() { return pieces; }

    @Nullable
    public Structure getStructure() { return structure; }

    /** Places the part of every piece that lies in the chunk. */
    public void placeInChunk(WorldGenLevel level, StructureManager structures, ChunkGenerator generator, RandomSource random,
                             BoundingBox box, ChunkPos chunk) {
        BlockPos pivot = new BlockPos(chunkPos.getMinBlockX(), getBoundingBox().minY(), chunkPos.getMinBlockZ());
        for (StructurePiece p : pieces) if (p.getBoundingBox().intersects(box)) p.postProcess(level, structures, generator, random, box, chunk, pivot);
    }
}
