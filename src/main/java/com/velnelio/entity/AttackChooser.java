package com.velnelio.entity;

import java.util.EnumMap;
import java.util.Map;
import java.util.function.DoubleSupplier;

/** Mr. Hyde's move selection as pure functions of a single situation: legality gates, cooldowns,
 *  phase weighting and breathers. Everything positional arrives pre-measured by the caller. */
public final class AttackChooser {
    private AttackChooser() {}

    // Engagement bands, in blocks.
    public static final double MELEE = 3.4;        // haymaker reach
    public static final double SEIZE_RANGE = 2.9;
    public static final double SLAM_RANGE = 4.6;
    public static final double CHARGE_MIN = 6.0;
    public static final double CHARGE_MAX = 18.0;
    public static final double ROAR_RANGE = 14.0;
    public static final double THROW_MIN = 6.5;
    public static final double THROW_MAX = 26.0;

    public static final HydeAction[] ATTACKS = {
            HydeAction.HAYMAKER, HydeAction.SEIZE, HydeAction.SLAM,
            HydeAction.CHARGE_WINDUP, HydeAction.ROAR, HydeAction.THROW};

    /** Everything a decision needs, measured by the caller. */
    public record Situation(
            double distance,        // to target, blocks
            int phase,              // 1..3 by health
            boolean lineOfSight,
            boolean clearRun,       // nothing in the way of a charge
            boolean reachable,      // whether he can get to the target
            int foesClose,          // foes near him
            boolean breather) {
    }

    /** Cooldown an action gets once picked, by phase (1,2,3). */
    public static int cooldown(HydeAction a, int phase) {
        // Phase is clamped to 1..3 and then turned into an index 0..2, so phase 0 reads as 1 and
        // phase 5 as 3.
        int p = Math.max(1, Math.min(3, phase)) - 1;
        return switch (a) {
            case HAYMAKER, HAYMAKER_BACKHAND -> new int[]{30, 24, 18}[p];
            case SEIZE -> new int[]{140, 110, 90}[p];
            case SLAM -> new int[]{120, 95, 75}[p];
            case CHARGE_WINDUP, CHARGE -> new int[]{160, 120, 90}[p];
            case ROAR -> new int[]{400, 300, 240}[p];
            case THROW -> new int[]{140, 100, 70}[p];
            // Every other action leaves no cooldown.
            default -> 0;
        };
    }

    /** Pause between attacks as {min, max}; shorter in later phases. */
    public static int[] breather(int phase) {
        // Phase is clamped here as well, so anything outside 2..3 gets the phase 1 pause.
        return switch (Math.max(1, Math.min(3, phase))) {
            case 2 -> new int[]{8, 24};
            case 3 -> new int[]{4, 16};
            default -> new int[]{14, 34};
        };
    }

    public static boolean allowed(HydeAction a, Situation s) {
        return switch (a) {
            case HAYMAKER -> s.distance() <= MELEE && s.lineOfSight();
            case SEIZE -> s.distance() <= SEIZE_RANGE && s.lineOfSight();
            // Slam when crowded, or when the target is within melee reach.
            case SLAM -> s.distance() <= SLAM_RANGE && (s.foesClose() >= 2 || s.distance() <= MELEE);
            // A charge needs a distance between 6 and 18 blocks, a line of sight and a clear run.
            case CHARGE_WINDUP -> s.distance() >= CHARGE_MIN && s.distance() <= CHARGE_MAX && s.lineOfSight() && s.clearRun();
            case ROAR -> s.phase() >= 2 && s.distance() <= ROAR_RANGE && s.lineOfSight();
            // Throw from phase 2 on, or earlier when the target can't be reached.
            case THROW -> s.distance() >= THROW_MIN && s.distance() <= THROW_MAX && s.lineOfSight()
                    && (s.phase() >= 2 || !s.reachable());
            default -> false;
        };
    }

    /** Base weights per attack at the given phase (0 = not in the lineup yet). */
    static double weight(HydeAction a, int phase) {
        int p = Math.max(1, Math.min(3, phase)) - 1;
        return switch (a) {
            case HAYMAKER -> new double[]{6, 5, 5}[p];
            case SEIZE -> new double[]{2, 3, 3}[p];
            case SLAM -> new double[]{3, 4, 4}[p];
            case CHARGE_WINDUP -> new double[]{5, 5, 6}[p];
            case ROAR -> new double[]{0, 2, 2}[p];
            case THROW -> new double[]{3, 4, 5}[p];
            default -> 0;
        };
    }

    /** Weighted draw over the attacks that are both out of cooldown and allowed right now; NONE during a
     *  breather or when nothing qualifies. */
    public static HydeAction choose(Situation s, Map<HydeAction, Integer> cooldowns, DoubleSupplier random) {
        // A breather returns NONE before cooldowns or legality are looked at.
        if (s.breather()) return HydeAction.NONE;
        Map<HydeAction, Double> w = new EnumMap<>(HydeAction.class);
        double total = 0;
        for (HydeAction a : ATTACKS) {
            // An action missing from the cooldown map counts as ready.
            if (cooldowns.getOrDefault(a, 0) > 0 || !allowed(a, s)) continue;
            double weight = weight(a, s.phase());
            // A zero weight drops an action from the draw even when it is allowed.
            if (weight > 0) {
                w.put(a, weight);
                total += weight;
            }
        }
        if (total <= 0) return HydeAction.NONE;
        // For example, if HAYMAKER (6) and SLAM (3) qualify, the total is 9. A draw of 0.8 gives r
        // = 7.2. Subtracting 6 leaves 1.2, and subtracting 3 goes below 0, so SLAM is chosen. The
        // EnumMap walks the actions in declaration order.
        double r = random.getAsDouble() * total;
        for (Map.Entry<HydeAction, Double> e : w.entrySet()) {
            r -= e.getValue();
            if (r < 0) return e.getKey();
        }
        // This is only reached if r never drops below 0, that is, if the draw returns 1.0 or more.
        // The first qualifying action is then used.
        return w.keySet().iterator().next();
    }

    /** Health fraction to phase (1,2,3). */
    public static int phaseFor(float healthFraction) {
        // Boundaries fall into the later phase: exactly 0.6 is phase 2 and exactly 0.3 is phase 3.
        return healthFraction > 0.6f ? 1 : healthFraction > 0.3f ? 2 : 3;
    }
}
