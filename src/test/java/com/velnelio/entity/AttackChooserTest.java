/*
 * Checks the rules by which Mr. Hyde's attacks are allowed and drawn. The rules are pure functions
 * of a Situation record, a cooldown map and an injected roll, so each case is fixed without a
 * world. They cover range, sight and phase gates, the weighted draw, cooldowns, and the
 * health-to-phase boundaries.
 */
package com.velnelio.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velnelio.entity.AttackChooser.Situation;

import java.util.Map;

import org.junit.jupiter.api.Test;

/** Which attack Mr. Hyde may pick, and when. */
class AttackChooserTest {

    @Test
    void attacksNeedTheirRangeSightAndPhase() {
        assertFalse(AttackChooser.allowed(HydeAction.THROW, new Situation(10, 1, true, true, true, 0, false)));
        // Only the fifth flag differs from the case just above, and that alone allows the throw.
        assertTrue(AttackChooser.allowed(HydeAction.THROW, new Situation(10, 1, true, true, false, 0, false)),
                "an unreachable target is thrown at even in phase 1");
        assertFalse(AttackChooser.allowed(HydeAction.CHARGE_WINDUP, new Situation(10, 1, true, false, true, 0, false)));
        assertFalse(AttackChooser.allowed(HydeAction.ROAR, new Situation(5, 1, true, true, true, 0, false)));
        assertTrue(AttackChooser.allowed(HydeAction.SLAM, new Situation(4.5, 1, true, true, true, 2, false)), "a crowd is slammed");
    }

    @Test
    void theDrawIsWeightedAndSkipsCooldownsAndBreathers() {
        // At 2 blocks in phase 1: haymaker 6, seize 2, slam 3.
        Situation close = new Situation(2, 1, true, false, true, 0, false);
        assertEquals(HydeAction.HAYMAKER, AttackChooser.choose(close, Map.of(), () -> 0.0));
        // The weights sum to 11. A roll of 7/11 falls past haymaker's first 6 parts and into
        // seize's 2.
        assertEquals(HydeAction.SEIZE, AttackChooser.choose(close, Map.of(), () -> 7.0 / 11));
        // 0.99 of 11 is about 10.9, inside slam's last 3 parts.
        assertEquals(HydeAction.SLAM, AttackChooser.choose(close, Map.of(), () -> 0.99));
        // A haymaker still on cooldown drops out of the draw, so the lowest roll now lands on
        // seize.
        assertEquals(HydeAction.SEIZE, AttackChooser.choose(close, Map.of(HydeAction.HAYMAKER, 5), () -> 0.0));
        // With the last flag set, as the test name's breather, nothing is chosen even on a roll
        // that would pick the haymaker.
        assertEquals(HydeAction.NONE, AttackChooser.choose(new Situation(2, 1, true, false, true, 0, true), Map.of(), () -> 0.0));
        assertEquals(18, AttackChooser.cooldown(HydeAction.HAYMAKER_BACKHAND, 3));
    }

    @Test
    void phasesFollowHealthWithBoundariesInTheLaterPhase() {
        // Exactly 0.6 already counts as phase 2, and exactly 0.3 as phase 3.
        assertEquals(1, AttackChooser.phaseFor(0.61f));
        assertEquals(2, AttackChooser.phaseFor(0.6f));
        assertEquals(3, AttackChooser.phaseFor(0.3f));
    }
}
