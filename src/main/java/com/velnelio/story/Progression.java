package com.velnelio.story;

/**
 * The arithmetic of the story: levels earned by XP, story progress, and the
 * stage that progress and level together produce. Plain integer math only.
 */
public final class Progression {
    private Progression() {}

    /** XP at which each level begins; level 5 is the cap. */
    public static final int[] LEVEL_XP = {0, 10, 32, 64, 104};

    /** The highest level. */
    public static final int MAX_LEVEL = LEVEL_XP.length;

    // ---- Progress and stages ------------------------------------------------------------

    /** Progress at which each stage begins. */
    public static final int[] STAGE_PROGRESS = {0, 22, 56, 96};

    /** Progress at which a max-level Jekyll is ready. */
    public static final int READY_PROGRESS = 124;

    public enum Stage {
        RESPECTABLE, STRANGE, UNRAVELLING, BRINK;

        public static Stage of(int ordinal) {
            Stage[] v = values();
            // Out-of-range ordinals clamp instead of throwing: -1 gives RESPECTABLE, 9 gives
            // BRINK.
            return v[Math.max(0, Math.min(v.length - 1, ordinal))];
        }
    }

    /** The level reached with {@code xp}. */
    public static int levelFor(int xp) {
        int level = 1;
        for (int i = 1; i < LEVEL_XP.length; i++) {
            // For example, xp 40 clears 10 and 32 but not 64, giving level 3. Negative xp stays
            // level 1.
            if (xp >= LEVEL_XP[i]) level = i + 1;
        }
        return level;
    }

    /** XP at which {@code level} is reached; level 1 (and anything below) starts at 0. */
    public static int levelStart(int level) {
        // For example, level 3 gives LEVEL_XP[2] = 32, while 0 clamps to 0 and 9 clamps to 104.
        return LEVEL_XP[Math.max(1, Math.min(MAX_LEVEL, level)) - 1];
    }

    /** XP for the level after {@code level}, or {@code -1} at the cap. */
    public static int nextLevelXp(int level) {
        // LEVEL_XP[level] is where the next level begins, so level 2 gives 32.
        return level >= MAX_LEVEL ? -1 : LEVEL_XP[level];
    }

    /** Fraction of the current level's band already earned, 0-1 (1 at the cap). */
    public static float levelFraction(int xp) {
        int level = levelFor(xp);
        int next = nextLevelXp(level);
        if (next < 0) return 1;
        int start = levelStart(level);
        // For example, xp 40 at level 3 gives (40 - 32) / (64 - 32) = 0.25.
        return Math.max(0, Math.min(1, (float) (xp - start) / (next - start)));
    }

    /**
     * The stage from progress, capped by level: below level 3 at most stage 1,
     * at level 3 at most stage 2, from level 4 any stage.
     */
    public static Stage stageFor(int progress, int level) {
        int s = 0;
        for (int i = 1; i < STAGE_PROGRESS.length; i++) {
            if (progress >= STAGE_PROGRESS[i]) s = i;
        }
        // For example, progress 100 at level 3 reaches stage 3 but is capped to 2, giving
        // UNRAVELLING.
        int cap = level >= 4 ? 3 : level >= 3 ? 2 : 1;
        return Stage.of(Math.min(s, cap));
    }

    /** Whether a max-level Jekyll has reached the ready progress. */
    public static boolean ready(int progress, int level) {
        return level >= MAX_LEVEL && progress >= READY_PROGRESS;
    }

    /** {@code weight} scaled by {@code speed}, rounded; at least 1. */
    public static int scaled(int weight, double speed) {
        // For example, weight 3 at speed 0.1 rounds to 0, which is raised to 1.
        return Math.max(1, (int) Math.round(weight * speed));
    }
}
