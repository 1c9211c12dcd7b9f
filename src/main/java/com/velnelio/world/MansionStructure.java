/*
 * Chooses where a generated house may stand. It draws a facing and a seed, probes the house
 * footprint at the chunk's corner, and samples ground height on a 3 by 3 grid across it. The site
 * is refused if at any sample the world surface rises more than one block above the ocean floor,
 * if the lowest sample is within one block of sea level, or if the samples spread more than
 * MAX_SPREAD. Otherwise the house is placed one block below the mean sample height, with the same
 * seed and facing as the probe.
 */
package com.velnelio.world;

import com.velnelio.registry.ModWorldgen;
import com.mojang.serialization.MapCodec;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;

public class MansionStructure extends Structure {

    /**
     * simpleCodec carries only the structure settings.
     */
    public static final MapCodec<MansionStructure> CODEC = simpleCodec(MansionStructure::new);

    /** How unevenly the ground under the house may fall before the site is
     *  refused. */
    public static final int MAX_SPREAD = 6;

    public MansionStructure(StructureSettings settings) {
        super(settings);
    }

    @Override
    protected Optional<GenerationStub> findGenerationPoint(GenerationContext context) {
        // Facing and seed both come from the context's random, so a given world seed and chunk
        // always give the same house.
        Direction facing = Direction.Plane.HORIZONTAL.getRandomDirection(context.random());
        long seed = context.random().nextLong();
        int x0 = context.chunkPos().getMinBlockX();
        int z0 = context.chunkPos().getMinBlockZ();
        int sea = context.chunkGenerator().getSeaLevel();

        // The probe is built at y 0 only to learn the rotated footprint. Its x and z match those
        // of the final piece.
        MansionPiece probe = new MansionPiece(seed, x0, 0, z0, facing);
        BoundingBox bb = probe.getBoundingBox();

        int min = Integer.MAX_VALUE;
        int max = Integer.MIN_VALUE;
        long sum = 0;
        for (int sx = 0; sx <= 2; sx++) {
            for (int sz = 0; sz <= 2; sz++) {
                // Samples the start, middle and end of each span. For a span of 20, the offsets
                // are 0, 9 and 19.
                int x = bb.minX() + sx * (bb.getXSpan() - 1) / 2;
                int z = bb.minZ() + sz * (bb.getZSpan() - 1) / 2;
                int h = height(context, x, z, Heightmap.Types.OCEAN_FLOOR_WG);
                int w = height(context, x, z, Heightmap.Types.WORLD_SURFACE_WG);
                if (w > h + 1) return Optional.empty();
                min = Math.min(min, h);
                max = Math.max(max, h);
                sum += h;
            }
        }

        // With sea level 62, a lowest sample of 63 is refused. Samples from 64 to 70 spread 6 and
        // pass, while 64 to 71 fail.
        if (min <= sea + 1 || max - min > MAX_SPREAD) return Optional.empty();

        // One block below the average sampled ground height
        int y = (int) Math.round(sum / 9.0) - 1;
        BlockPos at = new BlockPos(x0, y, z0);
        return Optional.of(new GenerationStub(at,
                builder -> builder.addPiece(new MansionPiece(seed, x0, y, z0, facing))));
    }

    private static int height(GenerationContext context, int x, int z, Heightmap.Types type) {
        // The heights are read from the generator for the given heightmap type, which lets the
        // check run before the chunks are built.
        return context.chunkGenerator().getFirstOccupiedHeight(
                x, z, type, context.heightAccessor(), context.randomState());
    }

    @Override
    public StructureType<?> type() {
        return ModWorldgen.MANSION.get();
    }
}
