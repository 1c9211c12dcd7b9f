// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Runs a mob's goals: a lower priority number wins. A goal starts when it can be used and every
 * flag it needs is free or held by an interruptible goal of a higher number, which then stops.
 */
public class GoalSelector {
    private final List<Wrapped> goals = new ArrayList<>();
    private final Map<Goal.Flag, Wrapped> locks = new EnumMap<>(Goal.Flag.class);

    private static final class Wrapped {
        final int priority;
        final Goal goal;
        boolean running;

        Wrapped(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }
    }

    public void addGoal(int priority, Goal goal) {
        goals.add(new Wrapped(priority, goal));
        goals.sort(Comparator.comparingInt(w -> w.priority));
    }

    private void stop(Wrapped w) {
        w.running = false;
        w.goal.stop();
        locks.values().removeIf(l -> l == w);
    }

    /** Stops goals that cannot go on, starts those that now can, then ticks the running ones. */
    public void tick() {
        for (Wrapped w : goals) if (w.running && !w.goal.canContinueToUse()) stop(w);
        for (Wrapped w : goals) {
            if (w.running || !free(w) || !w.goal.canUse()) continue;
            for (Goal.Flag f : w.goal.getFlags()) {
                Wrapped holder = locks.get(f);
                if (holder != null && holder.running) stop(holder);
                locks.put(f, w);
            }
            w.running = true;
            w.goal.start();
        }
        tickRunningGoals(true);
    }

    private boolean free(Wrapped w) {
        for (Goal.Flag f : w.goal.getFlags()) {
            Wrapped holder = locks.get(f);
            if (holder != null && holder.running && (!holder.goal.isInterruptable() || holder.priority <= w.priority)) return false;
        }
        return true;
    }

    /** Ticks the running goals: all of them, or only those that want every tick. */
    public void tickRunningGoals(boolean all) {
        for (Wrapped w : new ArrayList<>(goals))
            if (w.running && (all || w.goal.requiresUpdateEveryTick())) w.goal.tick();
    }

}
