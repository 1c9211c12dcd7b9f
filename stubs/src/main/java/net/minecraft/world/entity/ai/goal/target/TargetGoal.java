// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;

/** Keeps a target while it lives, can be attacked, stays in follow range and, when sight is needed, is seen. */
public abstract class TargetGoal extends Goal {
    protected final Mob mob;
    protected final boolean mustSee;
    private int unseenTicks;

    protected TargetGoal(Mob mob, boolean mustSee) {
        this.mob = mob;
        this.mustSee = mustSee;
    }

    protected double getFollowDistance() { return mob.getAttributeValue(Attributes.FOLLOW_RANGE); }

    @Override
    public boolean canContinueToUse() {
        LivingEntity t = mob.getTarget();
        if (t == null || !t.isAlive() || !mob.canAttack(t) || mob.isAlliedTo(t)) return false;
        double range = getFollowDistance();
        if (mob.distanceToSqr(t) > range * range) return false;
        if (mustSee) {
            if (mob.getSensing().hasLineOfSight(t)) unseenTicks = 0;
            else if (++unseenTicks > 60) return false;
        }
        return true;
    }

    @Override
    public void start() { unseenTicks = 0; }

    @Override
    public void stop() { mob.setTarget(null); }

    protected boolean canAttack(LivingEntity t) {
        return t != null && t != mob && t.isAlive() && mob.canAttack(t) && !mob.isAlliedTo(t)
                && mob.distanceToSqr(t) <= getFollowDistance() * getFollowDistance()
                && (!mustSee || mob.getSensing().hasLineOfSight(t));
    }
}
