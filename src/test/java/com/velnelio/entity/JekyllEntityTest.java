package com.velnelio.entity;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velnelio.TestHost;
import com.velnelio.block.DecalBlock;
import com.velnelio.block.GasSconceBlock;
import com.velnelio.world.HouseInfo;
import com.velnelio.world.MansionPiece;

import java.util.ArrayList;
import java.util.Comparator;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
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

    /** The night spot he is at work at: the nearest spot of the night room he is busy in, or null. */
    private static HouseInfo.Spot nightWork(JekyllEntity j) {
        HouseInfo.Room room = j.activity();
        if (room == null || !room.night()) return null;
        return j.house().spots(room).stream()
                .min(Comparator.comparingDouble(s -> j.distanceToSqr(s.pos().getX() + 0.5, s.pos().getY(), s.pos().getZ() + 0.5))).orElse(null);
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
        HouseInfo.Spot[] first = new HouseInfo.Spot[1];
        assertTrue(TestHost.tickUntil(4000, () -> (first[0] = nightWork(j)) != null), "at night he goes to the laboratory");
        // A player stands in his study, as at the start: home is watched, so he walks.
        ServerPlayer guest = TestHost.player("guest", new ArrayList<>());
        BlockPos home = j.house().home;
        guest.teleportTo(level, home.getX() + 0.5, home.getY(), home.getZ() + 0.5, 0, 0);
        assertTrue(TestHost.tickUntil(5000, () -> nightWork(j) != null && !nightWork(j).equals(first[0])),
                "with a player in the house he keeps to the laboratory, from one of its spots to the next");
        TestHost.server().getPlayerList().remove(guest);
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
