/*
 * Exercises Mr. Hyde's thrown debris and his ground slam in the shared overworld, at coordinates
 * far from other tests. Each test places its players with a helper, ticks the server until the
 * effect is seen or a tick budget runs out, and then removes what it added.
 */
package com.velnelio.entity;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velnelio.TestHost;
import com.velnelio.registry.ModEntities;

import java.util.ArrayList;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** Mr. Hyde's debris and slam, which no game test reaches. */
class HydeEntityTest {

    /**
     * The player's packets go to a fresh list nobody reads. Y -60 is the floor these tests stand
     * everyone on.
     */
    private static ServerPlayer standAt(String name, ServerLevel level, double x, double z) {
        ServerPlayer p = TestHost.player(name, new ArrayList<>());
        p.teleportTo(level, x, -60, z, 0, 0);
        return p;
    }

    @Test
    void hisDebrisHurtsThePlayerItHits() {
        ServerLevel level = TestHost.server().overworld();
        ServerPlayer p = standAt("debris-target", level, 4000.5, 0.5);
        // Hyde is made but never added to the level. He serves only as the debris's thrower.
        HydeEntity hyde = ModEntities.MR_HYDE.get().create(level);
        hyde.moveTo(4000.5, -60, 10.5, 0, 0);
        HurledDebrisEntity d = new HurledDebrisEntity(ModEntities.HURLED_DEBRIS.get(), hyde, level, Blocks.COBBLESTONE.defaultBlockState());
        d.setPos(4000.5, -58.5, 8.5);
        Vec3 aim = p.getEyePosition().subtract(d.position());
        // The debris is aimed straight at the player's eyes at speed 1.35 with no spread, from
        // about 8 blocks off.
        d.shoot(aim.x, aim.y, aim.z, 1.35f, 0f);
        level.addFreshEntity(d);
        // Up to 40 ticks pass for the hit to land.
        assertTrue(TestHost.tickUntil(40, () -> p.getHealth() < p.getMaxHealth()), "the debris hurt him");
        assertTrue(d.isRemoved(), "and shattered");
        TestHost.server().getPlayerList().remove(p);
    }

    @Test
    void hisSlamSmashesLightFurniture() {
        ServerLevel level = TestHost.server().overworld();
        // Penned in by a ring of stone, with two players 4 blocks off outside it: too far for a
        // haymaker, a crowd for the slam.
        for (BlockPos p : BlockPos.betweenClosed(4998, -60, -2, 5002, -58, 2))
            if (Math.abs(p.getX() - 5000) == 2 || Math.abs(p.getZ()) == 2) level.setBlock(p, Blocks.STONE.defaultBlockState(), 3);
        // Both players stand 4 blocks from Hyde's centre at x 5000.5, one on each side, outside
        // the ring.
        ServerPlayer a = standAt("slam-a", level, 5004.5, 0.5), b = standAt("slam-b", level, 4996.5, 0.5);
        BlockPos pot = new BlockPos(5001, -60, 1);
        level.setBlock(pot, Blocks.FLOWER_POT.defaultBlockState(), 3);
        HydeEntity hyde = ModEntities.MR_HYDE.get().create(level);
        hyde.moveTo(5000.5, -60, 0.5, 0, 0);
        level.addFreshEntity(hyde);
        hyde.setTarget(a);
        // The pot sits inside the ring beside Hyde, so it turning to air within 60 ticks shows the
        // slam went off.
        assertTrue(TestHost.tickUntil(60, () -> level.getBlockState(pot).isAir()), "the pot was smashed");
        hyde.discard();
        TestHost.server().getPlayerList().remove(a);
        TestHost.server().getPlayerList().remove(b);
    }
}
