package com.velnelio.entity.ai;

/**
 * Decides when a mob is stuck and what to do about it. Kept separate from the
 * goal so the rules are plain to read.
 *
 * <p>Walks a ladder, calling {@link #check} every few ticks:
 * <ol>
 *   <li>still for {@code stuckTicks}: ask the caller to recompute the path;</li>
 *   <li>still for that long again: ask the caller to take a random detour;</li>
 *   <li>still again after the detour: ask the caller to give up the task and
 *       rest for {@link #REST_TICKS}.</li>
 * </ol>
 * Sustained movement slowly drops the stuck level back down.
 */
public final class StuckTracker {

    public enum Action { NONE, REPATH, DETOUR, GIVE_UP }

    /** How often, in ticks, {@link #check} is meant to be called. */
    public static final int INTERVAL = 10;
    /** Minimum movement in blocks that counts as progress. */
    private static final double PROGRESS = 0.75D;
    /** How long a mob sits idle once it finally gives up. */
    public static final int REST_TICKS = 100;

    private final int stuckTicks;
    private double ax, ay, az;
    private boolean anchored;
    private int still;
    private int level;
    private int rest;
    private int calmTicks;

    public StuckTracker(final int stuckTicks) {
        // Thresholds below 20 ticks are raised to 20.
        this.stuckTicks = Math.max(20, stuckTicks);
    }

    /**
     * Feed the mob's position every {@link #INTERVAL} ticks. Pass
     * {@code navigating = false} while the mob is idle (no path to advance),
     * which freezes judgement: being still "because there is nowhere to go" is
     * not being stuck.
     */
    public Action check(final double x, final double y, final double z, final boolean navigating) {
        /* The rest period counts down even while idle. */
        if (rest > 0) {
            // With REST_TICKS of 100, the rest lasts 10 calls.
            rest -= INTERVAL;
        }

        if (!navigating) {
            // While idle, only the anchor and the stillness count reset. The stuck level and calm
            // count carry over.
            ax = x;
            ay = y;
            az = z;
            anchored = true;
            still = 0;
            return Action.NONE;
        }

        final double dx = x - ax;
        final double dy = y - ay;
        final double dz = z - az;
        /* Vertical movement counts as progress too. */
        final boolean moved = Math.sqrt(dx * dx + dy * dy + dz * dz) > PROGRESS;

        // Movement is measured from the anchor, not from the last sample. The anchor moves only on
        // progress, so slow creeping adds up until it passes 0.75.
        if (!anchored || moved) {
            ax = x;
            ay = y;
            az = z;
            anchored = true;
            still = 0;
            calmTicks += INTERVAL;
            /* Slowly forgive: enough sustained progress and the stuck level winds back down. */
            if (calmTicks >= 200 && level > 0) {
                level--;
                calmTicks = 0;
            }
            return Action.NONE;
        }

        calmTicks = 0;
        still += INTERVAL;
        // While resting, stillness keeps adding up. Once rest ends, an action may fire on the very
        // next still sample.
        if (still < stuckTicks || rest > 0) {
            return Action.NONE;
        }
        still = 0;
        level++;
        if (level == 1) {
            return Action.REPATH;
        }
        if (level == 2) {
            return Action.DETOUR;
        }
        // After GIVE_UP the ladder starts again at REPATH.
        level = 0;
        rest = REST_TICKS;
        return Action.GIVE_UP;
    }

    /** True while the mob is resting after giving up. */
    public boolean resting() {
        return rest > 0;
    }
}
