package com.velnelio.story;

/**
 * The timeline of a transformation: a fixed 200-tick sequence of beats.
 * Plain floats/ints, no game imports.
 */
public final class Transformation {
    private Transformation() {}

    /** Tick of each beat in the sequence. */
    public static final int POUR = 12;
    public static final int PURPLE = 26;
    public static final int GREEN = 36;
    public static final int DRINK = 46;
    public static final int AGONY = 62;
    public static final int LIGHTS_OUT = 100;
    public static final int KNEES = 120;
    public static final int DARKNESS = 150;
    public static final int BURST = 196;
    public static final int LENGTH = 200;

    /** The swell between the knees and the burst (0 before; up to 1 at it). */
    public static float swell(float t) {
        if (t <= KNEES) return 0;
        // For example, at t = 158, f is 38 / 76 = 0.5 and swell is 0.25. After the burst it stays
        // at 1.
        float f = Math.min(1, (t - KNEES) / (float) (BURST - KNEES));
        return f * f; // accelerating
    }

    /**
     * Ticks between heartbeats: none before the agony, then quickening
     * to a quarter-second apart by the burst.
     * {@code Integer.MAX_VALUE} before the agony (no beat yet).
     */
    public static int heartbeatInterval(int t) {
        if (t < AGONY) return Integer.MAX_VALUE;
        float f = Math.min(1, (t - AGONY) / (float) (BURST - AGONY));
        // Five ticks is a quarter second at 20 ticks per second. For example, t = 62 gives 22, t =
        // 129 gives 22 - 8.5, rounded to 14, and t = 196 or later gives 5.
        return Math.max(5, Math.round(22 - 17 * f)); // 22 → 5 ticks
    }
}
