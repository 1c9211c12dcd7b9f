package com.velnelio.entity;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velnelio.TestHost;
import com.velnelio.block.DecalBlock;
import com.velnelio.block.GasSconceBlock;
import com.velnelio.world.HouseInfo;
import com.velnelio.world.MansionPiece;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;

/** The doctor at home: his rooms by day and by night, and the marks his stages leave. */
class JekyllEntityTest {

    /** Whether he stands at one of the spots of the night rooms (night) or of the day rooms. */
    private static boolean atSpot(JekyllEntity j, boolean night) {
        for (HouseInfo.Spot s : j.house().spots)
            if (s.room().night() == night && j.distanceToSqr(s.pos().getX() + 0.5, s.pos().getY(), s.pos().getZ() + 0.5) < 2) return true;
        return false;
    }

    @Test
    void byDayHeKeepsToTheHouseAndAtNightToTheLaboratory() {
        MansionPiece house = TestHost.house(new BlockPos(2000, -61, 0));
        ServerLevel level = TestHost.server().overworld();
        JekyllEntity j = TestHost.doctor(house);
        j.addProgress(30);
        level.setDayTime(1000);
        assertTrue(TestHost.tickUntil(3000, () -> atSpot(j, false)), "by day he walks to a day room");
        level.setDayTime(14000);
        assertTrue(TestHost.tickUntil(4000, () -> atSpot(j, true)), "at night he goes to the laboratory");
        j.discard();
    }

    @Test
    void aRisingStageDressesTheHouse() {
        MansionPiece house = TestHost.house(new BlockPos(3000, -61, 0));
        ServerLevel level = TestHost.server().overworld();
        JekyllEntity j = TestHost.doctor(house);
        j.setXp(104);
        j.addProgress(124);
        int placed = 0;
        for (HouseInfo.Mark m : j.house().marks) {
            BlockState s = level.getBlockState(m.pos());
            if (m.kind() == HouseInfo.MarkKind.CANDLE_OUT) {
                assertTrue(!(s.getBlock() instanceof GasSconceBlock) || !s.getValue(GasSconceBlock.LIT), "a sconce put out");
            } else {
                assertTrue(s.getBlock() instanceof DecalBlock, m.kind() + " at " + m.pos().toShortString() + " is " + s);
                placed++;
            }
        }
        assertTrue(placed > 0);
        j.discard();
    }
}
