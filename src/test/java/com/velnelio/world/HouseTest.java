/*
 * Checks the house's saved form and its plan. Saving and loading a HouseInfo keeps its home,
 * spots, marks and bounds, and an empty tag loads as a house at the given fallback position with
 * no bounds. Two plans built from the same seed are compared cell by cell.
 */
package com.velnelio.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

import org.junit.jupiter.api.Test;

/** The house's saved form and its plan, which a seed fixes. */
class HouseTest {

    @Test
    void aHouseSurvivesSavingAndABareTagGivesTheFallback() {
        // One spot, one mark and bounds are enough to show that each list and the box survive the
        // round trip.
        HouseInfo h = new HouseInfo(new BlockPos(-3, 70, 12),
                List.of(new HouseInfo.Spot(new BlockPos(1, 2, 3), HouseInfo.Room.THEATRE)),
                List.of(new HouseInfo.Mark(new BlockPos(4, 5, -6), HouseInfo.MarkKind.CLAW, Direction.WEST, 2)),
                new BoundingBox(0, 60, 0, 34, 86, 57));
        // The fallback position goes unused when the tag holds a home.
        HouseInfo back = HouseInfo.load(h.save(), BlockPos.ZERO);
        assertEquals(h.home, back.home);
        assertEquals(h.spots, back.spots);
        assertEquals(h.marks, back.marks);
        assertEquals(h.bounds, back.bounds);
        HouseInfo bare = HouseInfo.load(new CompoundTag(), new BlockPos(7, 8, 9));
        assertEquals(new BlockPos(7, 8, 9), bare.home);
        // A bare tag gives no bounds at all, not an empty box.
        assertNull(bare.bounds);
    }

    @Test
    void theSameSeedGivesTheSamePlan() {
        // Each plan gets its own generator from the same seed, so neither can affect the other.
        MansionPlan a = MansionPlan.build(MansionPiece.rng(1886L)), b = MansionPlan.build(MansionPiece.rng(1886L));
        assertEquals(a.palette(), b.palette());
        assertEquals(a.features(), b.features());
        // Every cell of the W × H × D grid must match, not only the palette and features.
        for (int x = 0; x < MansionPlan.W; x++)
            for (int y = 0; y < MansionPlan.H; y++)
                for (int z = 0; z < MansionPlan.D; z++) assertEquals(a.at(x, y, z), b.at(x, y, z));
    }
}
