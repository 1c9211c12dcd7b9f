/*
 * Places a gas sconce on a stone-brick wall far from the other test sites. It then checks that a
 * player's hand toggles its LIT state both ways, and that gutter puts it out until it relights on
 * a later server tick. Last, it checks that removing the wall removes the sconce.
 */
package com.velnelio.block;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velnelio.TestHost;
import com.velnelio.registry.ModBlocks;

import java.util.ArrayList;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** The gas sconce: a hand toggles it, a gutter relights on its tick, and it drops with its wall. */
class GasSconceBlockTest {

    @Test
    void itTogglesGuttersBackAndFallsWithItsWall() {
        ServerLevel level = TestHost.server().overworld();
        // The sconce stands on the north side of the wall, so the wall is behind it to the south.
        BlockPos wall = new BlockPos(6000, -60, 0), at = wall.north();
        level.setBlock(wall, Blocks.STONE_BRICKS.defaultBlockState(), 3);
        level.setBlock(at, ModBlocks.GAS_SCONCE.get().defaultBlockState().setValue(GasSconceBlock.FACING, Direction.NORTH), 3);
        ServerPlayer p = TestHost.player("lamplighter", new ArrayList<>());
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(at), Direction.NORTH, at, false);
        p.useItemOn(InteractionHand.MAIN_HAND, hit);
        assertFalse(level.getBlockState(at).getValue(GasSconceBlock.LIT), "a hand puts it out");
        p.useItemOn(InteractionHand.MAIN_HAND, hit);
        assertTrue(level.getBlockState(at).getValue(GasSconceBlock.LIT), "and lights it");

        GasSconceBlock.gutter(level, at, 5);
        assertFalse(level.getBlockState(at).getValue(GasSconceBlock.LIT));
        // tickUntil checks the condition before each tick, so the sconce has at most six server
        // ticks to relight.
        assertTrue(TestHost.tickUntil(6, () -> level.getBlockState(at).getValue(GasSconceBlock.LIT)), "it relights on its tick");

        level.setBlock(wall, Blocks.AIR.defaultBlockState(), 3);
        // Flag 3 sends neighbour updates, so the sconce is already gone when setBlock returns.
        assertTrue(level.getBlockState(at).isAir(), "without its wall it drops");
        TestHost.server().getPlayerList().remove(p);
    }
}
