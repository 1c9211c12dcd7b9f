package com.velnelio.entity.ai;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velnelio.entity.ai.StuckTracker.Action;

import org.junit.jupiter.api.Test;

/** The stuck ladder: repath, detour, give up and rest; idling and progress are not stuck. */
class StuckTrackerTest {

    /** Feeds the same spot until the tracker acts. */
    private static Action stillUntilAction(StuckTracker t) {
        for (int i = 0; i < 100; i++) {
            Action a = t.check(0, 0, 0, true);
            if (a != Action.NONE) return a;
        }
        return Action.NONE;
    }

    @Test
    void aStillMobClimbsTheLadderThenRests() {
        StuckTracker t = new StuckTracker(60);
        assertEquals(Action.REPATH, stillUntilAction(t));
        assertEquals(Action.DETOUR, stillUntilAction(t));
        assertEquals(Action.GIVE_UP, stillUntilAction(t));
        assertTrue(t.resting());
    }

    @Test
    void idlingAndCreepingForwardAreNotStuck() {
        StuckTracker t = new StuckTracker(60);
        for (int i = 0; i < 20; i++) assertEquals(Action.NONE, t.check(0, 0, 0, false));
        // 0.2 a check adds up from the anchor and passes 0.75 within 40 still ticks.
        for (int i = 0; i < 40; i++) assertEquals(Action.NONE, t.check(i * 0.2, 0, 0, true));
    }
}
