package com.velnelio.entity.ai;

import java.util.EnumSet;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.phys.Vec3;

/**
 * Shared goal for a mob that has stopped making progress along its path.
 * Using {@link StuckTracker}, it recomputes the path, then takes a short
 * random detour, and finally gives up the path.
 */
public class UnstuckGoal extends Goal {

    private final PathfinderMob mob;
    /**
     * A threshold of 60 ticks means 6 still checks at INTERVAL 10.
     */
    private final StuckTracker tracker = new StuckTracker(60);
    private int timer;
    private int detourTicks;

    public UnstuckGoal(final PathfinderMob mob) {
        this.mob = mob;
        setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        // The tracker is fed on every tenth call. canUse is not called while the detour runs, so
        // the tracker is paused then.
        if (++timer < StuckTracker.INTERVAL) {
            return false;
        }
        timer = 0;
        final StuckTracker.Action a = tracker.check(mob.getX(), mob.getY(), mob.getZ(),
                !mob.getNavigation().isDone());
        switch (a) {
            // REPATH and GIVE_UP act here without starting the goal. Only DETOUR runs start and
            // tick.
            case REPATH -> mob.getNavigation().recomputePath();
            case GIVE_UP -> mob.getNavigation().stop();
            case DETOUR -> {
                return true;
            }
            default -> {
            }
        }
        return false;
    }

    @Override
    public void start() {
        // The detour lasts at most 40 ticks.
        detourTicks = 40;
        /* A random spot a few blocks away; jump if there is none. */
        final Vec3 away = DefaultRandomPos.getPos(mob, 5, 3);
        if (away != null) {
            mob.getNavigation().moveTo(away.x, away.y, away.z, 1.0D);
        } else {
            // After a jump navigation is done, so canContinueToUse ends the goal right away.
            mob.getJumpControl().jump();
        }
    }

    @Override
    public boolean canContinueToUse() {
        return detourTicks > 0 && !mob.getNavigation().isDone();
    }

    @Override
    public void tick() {
        detourTicks--;
    }
}
