// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.world.entity.ai.goal.target;

import java.util.Comparator;
import java.util.EnumSet;
import java.util.function.Predicate;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import org.jetbrains.annotations.Nullable;

/** Now and then picks the nearest attackable entity of a kind as the target. */
public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal {
    private final Class<T> targetType;
    private final int randomInterval;
    @Nullable
    private final Predicate<LivingEntity> filter;
    private T found;

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee) { this(mob, targetType, 10, mustSee, false, null); }

    /**
     * mustReach is ignored and randomInterval is used as given, unlike Minecraft, which checks for
     * a path to the target when mustReach is set and halves the interval.
     */
    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, int randomInterval, boolean mustSee, boolean mustReach,
                                       @Nullable Predicate<LivingEntity> filter) {
        super(mob, mustSee);
        this.targetType = targetType;
        this.randomInterval = randomInterval;
        this.filter = filter;
        setFlags(EnumSet.of(Flag.TARGET));
    }

    @Override
    public boolean canUse() {
        if (randomInterval > 0 && mob.getRandom().nextInt(randomInterval) != 0) return false;
        double r = getFollowDistance();
        found = mob.level().getEntitiesOfClass(targetType, mob.getBoundingBox().inflate(r, 4, r),
                        e -> canAttack(e) && (filter == null || filter.test(e)))
                .stream().min(Comparator.comparingDouble(mob::distanceToSqr)).orElse(null);
        return found != null;
    }

    @Override
    public void start() {
        mob.setTarget(found);
        super.start();
    }
}
