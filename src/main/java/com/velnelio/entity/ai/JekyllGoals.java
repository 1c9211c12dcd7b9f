package com.velnelio.entity.ai;

import com.velnelio.entity.JekyllEntity;
import com.velnelio.world.HouseInfo;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.goal.AvoidEntityGoal;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MoveTowardsRestrictionGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.pathfinder.Path;

/**
 * The goal list for {@code JekyllEntity} and the goals only it uses.
 */
public final class JekyllGoals {

    private JekyllGoals() {
    }

    /**
     * A lower number means higher priority. StillGoal at 1 claims MOVE, JUMP and LOOK, so it
     * overrides every walking and looking goal below it.
     */
    public static void register(final JekyllEntity j, final GoalSelector goals) {
        goals.addGoal(0, new FloatGoal(j));
        goals.addGoal(1, new StillGoal(j));
        goals.addGoal(3, new AvoidEntityGoal(j, Monster.class, 8.0F, 0.55D, 0.75D));
        goals.addGoal(4, new ReturnHomeGoal(j));
        goals.addGoal(5, new VisitSpotGoal(j));
        goals.addGoal(6, new MoveTowardsRestrictionGoal(j, 0.5D));
        goals.addGoal(7, new WaterAvoidingRandomStrollGoal(j, 0.4D, 0.0025F));
        goals.addGoal(8, new LookAtPlayerGoal(j, Player.class, 8.0F, 0.08F));
        goals.addGoal(9, new RandomLookAroundGoal(j));
    }

    /** Stands still while busy, and looks at the trading player if there is one. */
    static final class StillGoal extends Goal {
        private final JekyllEntity j;

        StillGoal(final JekyllEntity j) {
            this.j = j;
            setFlags(EnumSet.of(Flag.MOVE, Flag.JUMP, Flag.LOOK));
        }

        public boolean canUse() {
            return j.busy();
        }

        public void start() {
            j.getNavigation().stop();
        }

        public void tick() {
            // Navigation is stopped on every tick, not only in start, so a path set while he is
            // busy does not move him.
            j.getNavigation().stop();
            final Player p = j.getTradingPlayer();
            if (p != null) {
                j.getLookControl().setLookAt(p, 30.0F, 30.0F);
            }
        }
    }

    /**
     * Heads back to the house when he has strayed out of it too far.
     *
     * <p>Two thresholds: starts heading home past 28 blocks, outside the house, and keeps at it
     * until he is within 4, so he does not flicker between goals at the boundary.
     */
    static final class ReturnHomeGoal extends Goal {
        private final JekyllEntity j;
        private int ticks;

        ReturnHomeGoal(final JekyllEntity j) {
            this.j = j;
            setFlags(EnumSet.of(Flag.MOVE));
        }

        private double distSq() {
            return j.blockPosition().distSqr(j.house().home);
        }

        public boolean canUse() {
            // Squared distances are compared: 28 * 28 = 784 to start, 4 * 4 = 16 to finish. The
            // gap between the two stops him flipping in and out at the edge.
            return !j.busy() && distSq() > 28.0D * 28.0D && !j.house().inside(j.blockPosition());
        }

        public boolean canContinueToUse() {
            // The goal ends after 900 ticks whether or not he got home.
            return !j.busy() && distSq() > 4.0D * 4.0D && ticks < 900;
        }

        public void start() {
            ticks = 0;
            moveHome();
        }

        /** Walks home, or teleports when home is very far or no path can be made. */
        private void moveHome() {
            final BlockPos h = j.house().home;
            // Beyond 72 blocks (5184 squared) he skips walking entirely. moveTo returns false when
            // no path can be built.
            if (distSq() > 72.0D * 72.0D
                    || !j.getNavigation().moveTo(h.getX() + 0.5D, h.getY(), h.getZ() + 0.5D, 0.6D)) {
                teleportHome();
            }
        }

        public void tick() {
            ticks++;
            // Every 40 ticks a finished or failed navigation is restarted, since he is not home
            // yet.
            if (ticks % 40 == 0 && j.getNavigation().isDone()) {
                moveHome();
            }
            /* Walking has taken too long: try to teleport instead. */
            if (ticks >= 899) {
                teleportHome();
            }
        }

        private void teleportHome() {
            final BlockPos h = j.house().home;
            if (j.level().getNearestPlayer(j, 24.0D) != null
                    || j.level().getNearestPlayer(h.getX(), h.getY(), h.getZ(), 24.0D, false) != null) {
                /* Somebody is watching, home can wait. */
                return;
            }
            // Yaw is kept and pitch is reset to 0.
            j.moveTo(h.getX() + 0.5D, h.getY(), h.getZ() + 0.5D, j.getYRot(), 0.0F);
            j.getNavigation().stop();
        }
    }

    /**
     * True if no player is within {@code range} of him or of the destination.
     */
    static boolean unwatched(final JekyllEntity j, final BlockPos to, final double range) {
        return j.level().getNearestPlayer(j, range) == null
                && j.level().getNearestPlayer(to.getX() + 0.5D, to.getY(), to.getZ() + 0.5D,
                        range, false) == null;
    }

    /*
     * Pick a spot to visit, walk to it, linger there, then move on after a cooldown.
     */
    static final class VisitSpotGoal extends Goal {
        private final JekyllEntity j;
        private int cooldown = 40;
        private HouseInfo.Spot target;
        private int linger;
        private int walking;
        private boolean arrived;

        VisitSpotGoal(final JekyllEntity j) {
            this.j = j;
            setFlags(EnumSet.of(Flag.MOVE));
        }

        public boolean canUse() {
            // The cooldown only counts down on calls that get past this check, so it pauses while
            // he is busy or has no spots.
            if (j.busy() || j.house().spots.isEmpty()) {
                return false;
            }
            if (cooldown > 0) {
                cooldown--;
                return false;
            }
            final List<HouseInfo.Spot> spots = j.wantedSpots();
            if (spots.isEmpty()) {
                return false;
            }
            /* A random spot, avoiding the previous one when there is a choice. */
            HouseInfo.Spot pick = spots.get(j.getRandom().nextInt(spots.size()));
            // If the pick repeats the last target, the next entry is taken instead, wrapping at
            // the end. For example, with 3 spots a repeat at index 2 becomes index 0.
            if (target != null && pick.pos().equals(target.pos()) && spots.size() > 1) {
                pick = spots.get((spots.indexOf(pick) + 1) % spots.size());
            }
            target = pick;
            return true;
        }

        public void start() {
            arrived = false;
            walking = 0;
            // He lingers for 500 to 1399 ticks after arriving.
            linger = 500 + j.getRandom().nextInt(900);
            final BlockPos p = target.pos();
            final Path path = j.getNavigation().createPath(p, 1);
            if (path != null && path.canReach()) {
                j.getNavigation().moveTo(path, 0.55D);
            } else if (unwatched(j, p, 16.0D)) {
                /* No reachable path, but nobody is looking: teleport there. */
                j.moveTo(p.getX() + 0.5D, p.getY(), p.getZ() + 0.5D, j.getYRot(), 0.0F);
                j.getNavigation().stop();
            } else {
                /* Unreachable and watched: end the goal right away. */
                walking = 9999;
            }
        }

        public boolean canContinueToUse() {
            // linger only decreases after arrival, so before that the goal is bounded by walking
            // alone.
            return !j.busy() && walking < 600 && linger > 0;
        }

        public void tick() {
            final BlockPos p = target.pos();
            final double d = j.distanceToSqr(p.getX() + 0.5D, p.getY(), p.getZ() + 0.5D);
            if (!arrived) {
                walking++;
                // d is a squared distance. Below 2.0 means within about 1.41 blocks of the spot's
                // centre.
                if (d < 2.0D) {
                    arrived = true;
                    j.getNavigation().stop();
                    j.setActivity(target.room());
                } else if (walking % 40 == 0 && j.getNavigation().isDone()) {
                    /* Still going and the navigator has stopped: nudge it. */
                    j.getNavigation().moveTo(p.getX() + 0.5D, p.getY(), p.getZ() + 0.5D, 0.55D);
                }
            } else {
                linger--;
                /* If something knocks him off the spot, go back rather than hover. */
                if (d > 6.0D) {
                    arrived = false;
                    j.setActivity(null);
                }
            }
        }

        public void stop() {
            j.setActivity(null);
            j.getNavigation().stop();
            // After arriving the cooldown is 60 to 259; otherwise it is 200.
            cooldown = arrived ? (60 + j.getRandom().nextInt(200)) : 200;
        }
    }
}
