package com.velnelio.story;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.IntUnaryOperator;

/**
 * The dialogue pools and how many variants each has; lines are looked up under
 * the {@code dialogue.velnelio.*} translation keys.
 */
public final class Dialogue {
    private Dialogue() {}

    /** pool name → variant count */
    public static final Map<String, Integer> LINES = new LinkedHashMap<>();

    static {
        // Per-stage pools, one set for each stage.
        for (int s = 0; s < 4; s++) {
            // Indices 0 to 3 are the Stage ordinals that staged() appends, so adding a stage means
            // raising this bound.
            LINES.put("greet." + s, 4);
            LINES.put("trade." + s, 4);
            LINES.put("screen." + s, 4);
            LINES.put("struck." + s, 2);
        }
        // Stage transitions.
        LINES.put("stage.1", 2);
        LINES.put("stage.2", 2);
        LINES.put("stage.3", 2);
        // Level-ups.
        LINES.put("level.2", 1);
        LINES.put("level.3", 1);
        LINES.put("level.4", 1);
        LINES.put("level.5", 1);
        // Situational lines.
        LINES.put("busy", 2);
        LINES.put("night", 3);
        LINES.put("letter", 2);
        LINES.put("letter_again", 1);
        LINES.put("drawer_early", 2);
        LINES.put("drawer_warn", 2);
        LINES.put("drawer_confirm", 1);
        LINES.put("peaceful", 1);
        LINES.put("awaiting", 3);
        // Freed.
        LINES.put("freed.greet", 3);
        LINES.put("freed.trade", 2);
        LINES.put("freed.screen", 2);
        LINES.put("freed.rise", 2);
        // Hyde's taunts.
        LINES.put("hyde.emerge", 2);
        LINES.put("hyde.rage", 2);
        LINES.put("hyde.desperate", 2);
        LINES.put("hyde.relapse", 3);
        LINES.put("hyde.kill", 2);
        LINES.put("hyde.reset", 1);
    }

    /** {@code dialogue.velnelio.<pool>.<n>} */
    public static String key(String pool, int n) {
        return "dialogue.velnelio." + pool + "." + n;
    }

    /** A uniformly chosen line from the given pool. */
    public static String pick(String pool, IntUnaryOperator random) {
        Integer n = LINES.get(pool);
        if (n == null || n <= 0) throw new IllegalArgumentException("No dialogue for " + pool);
        // Here random must return 0 to n-1, and keys are 1-based. For example, a pool of 4 yields
        // .1 to .4. Unknown or empty pools throw.
        return key(pool, 1 + random.applyAsInt(n));
    }

    /** The stage-specific pool name, {@code <pool>.<stage ordinal>}. */
    public static String staged(String pool, Progression.Stage stage) {
        // For example, greet at STRANGE gives greet.1.
        return pool + "." + stage.ordinal();
    }
}
