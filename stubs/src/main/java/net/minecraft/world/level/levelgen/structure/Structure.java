// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.world.level.levelgen.structure;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;

/** A structure read from data: where it may go, and how it finds a site and lays out its pieces. */
public abstract class Structure {
    protected final StructureSettings settings;

    protected Structure(StructureSettings settings) {
        this.settings = settings;
    }

    /** A codec reading only the common settings. */
    public static <S extends Structure> MapCodec<S> simpleCodec(Function<StructureSettings, S> ctor) {
        return StructureSettings.CODEC.xmap(ctor, s -> s.settings);
    }

    protected abstract Optional<GenerationStub> findGenerationPoint(GenerationContext ctx);

    public abstract StructureType<?> type();

    /** The start at the context's chunk: the found site's pieces, or INVALID_START when there is none. */
    public StructureStart generate(GenerationContext ctx) {
        Optional<GenerationStub> stub = findGenerationPoint(ctx);
        if (stub.isEmpty()) return StructureStart.INVALID_START;
        StructurePiecesBuilder builder = new StructurePiecesBuilder();
        stub.get().generator().accept(builder);
        return builder.pieces().isEmpty() ? StructureStart.INVALID_START : new StructureStart(this, ctx.chunkPos(), builder.pieces());
    }

    /** The biomes (a biome tag, "#ns:id"), generation step and terrain adaptation of a structure file. */
    public record StructureSettings(String biomes, String step, String terrainAdaptation) {
        public static final MapCodec<StructureSettings> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
                Codec.STRING.fieldOf("biomes").forGetter(StructureSettings::biomes),
                Codec.STRING.fieldOf("step").forGetter(StructureSettings::step),
                Codec.STRING.optionalFieldOf("terrain_adaptation", "none").forGetter(StructureSettings::terrainAdaptation)
        ).apply(i, StructureSettings::new));
    }

    public record GenerationStub(BlockPos position, Consumer<StructurePiecesBuilder> generator) {}

    public record GenerationContext(RandomSource random, ChunkPos chunkPos, ChunkGenerator chunkGenerator,
            LevelHeightAccessor heightAccessor, RandomState randomState) {}
}
