/*
 * Checks the story's pure rules with fixed inputs: xp to level and fraction, progress and level to
 * stage and readiness, trades by level, dialogue keys, and the transformation's swell and
 * heartbeat timing. Nothing here needs a running world.
 */
package com.velnelio.story;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velnelio.story.Progression.Stage;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The story's rules: levels and stages, trades by level, dialogue pools and the transformation's beats. */
class StoryRulesTest {

    @Test
    void levelsStagesAndReadiness() {
        assertEquals(1, Progression.levelFor(9));
        // 10 xp is the first value at level 2, and 104 the first at level 5.
        assertEquals(2, Progression.levelFor(10));
        assertEquals(4, Progression.levelFor(103));
        assertEquals(5, Progression.levelFor(104));
        assertEquals(0.25f, Progression.levelFraction(40));
        // The fraction is capped, so xp past the top gives 1.
        assertEquals(1f, Progression.levelFraction(500));
        // Progress alone is capped by the level: stage 1 below level 3, 2 at level 3.
        assertEquals(Stage.STRANGE, Progression.stageFor(100, 2));
        assertEquals(Stage.UNRAVELLING, Progression.stageFor(100, 3));
        assertEquals(Stage.BRINK, Progression.stageFor(100, 4));
        // At level 5, progress 21 is still too little to leave the first stage.
        assertEquals(Stage.RESPECTABLE, Progression.stageFor(21, 5));
        assertTrue(Progression.ready(124, 5));
        assertFalse(Progression.ready(123, 5));
        // Readiness needs both progress of at least 124 and level 5. Level 4 fails even with 200
        // progress.
        assertFalse(Progression.ready(200, 4));
        // 3 × 0.1 is 0.3, yet the result is 1, so a small product does not drop to zero here.
        assertEquals(1, Progression.scaled(3, 0.1));
        assertEquals(15, Progression.scaled(10, 1.5));
    }

    @Test
    void tradesComeByLevelAndTheFreedDoctorHasHisOwn() {
        List<TradeTable.Trade> one = TradeTable.available(1, false), two = TradeTable.available(2, false);
        assertTrue(two.containsAll(one) && two.size() > one.size(), "each level adds to the last");
        // Redeemed trades never appear for a doctor who is not freed, even at level 5.
        assertTrue(TradeTable.available(5, false).stream().noneMatch(t -> t.level() == TradeTable.REDEEMED));
        List<TradeTable.Trade> freed = TradeTable.available(1, true);
        // Once freed, he offers exactly four trades, all of them redeemed ones, whatever the
        // level.
        assertEquals(4, freed.size());
        assertTrue(freed.stream().allMatch(t -> t.level() == TradeTable.REDEEMED));
        TradeTable.Trade first = one.get(0);
        assertEquals(first, TradeTable.byId(first.id()));
        assertNull(TradeTable.byId("no_such_trade"));
    }

    @Test
    void dialogueKeysRunFromOneAndUnknownPoolsThrow() {
        // STRANGE maps to pool suffix 1. The picker gets the pool size and returns a zero-based
        // index, while keys count from 1.
        assertEquals("dialogue.velnelio.greet.1.1", Dialogue.pick(Dialogue.staged("greet", Stage.STRANGE), n -> 0));
        // Picking n - 1 gives the last key, .4, so the pool greet.1 holds four lines.
        assertEquals("dialogue.velnelio.greet.1.4", Dialogue.pick("greet.1", n -> n - 1));
        assertThrows(IllegalArgumentException.class, () -> Dialogue.pick("greet.9", n -> 0));
    }

    @Test
    void theSwellAndTheHeartbeatQuicken() {
        assertEquals(0f, Transformation.swell(Transformation.KNEES));
        // Tick 158 gives a quarter of the swell, and by 400 it is full.
        assertEquals(0.25f, Transformation.swell(158));
        assertEquals(1f, Transformation.swell(400));
        // Before AGONY the interval is Integer.MAX_VALUE, so no beat is due. From AGONY it is 22
        // ticks, falling to 5 at BURST.
        assertEquals(Integer.MAX_VALUE, Transformation.heartbeatInterval(Transformation.AGONY - 1));
        assertEquals(22, Transformation.heartbeatInterval(Transformation.AGONY));
        assertEquals(5, Transformation.heartbeatInterval(Transformation.BURST));
    }
}
