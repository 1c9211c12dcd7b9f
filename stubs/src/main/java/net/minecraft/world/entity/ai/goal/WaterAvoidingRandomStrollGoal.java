// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

/** A stroll that keeps out of water; with the given chance it ranges further. */
public class WaterAvoidingRandomStrollGoal extends RandomStrollGoal {
    private final float probability;

    public WaterAvoidingRandomStrollGoal(PathfinderMob mob, double speed, float probability) {
        super(mob, speed, 120);
        this.probability = probability;
    }

    @Override
    @Nullable
    protected Vec3 getPosition() {
        if (mob.isInWater()) return DefaultRandomPos.getPos(mob, 15, 7);
        return mob.getRandom().nextFloat() < probability ? DefaultRandomPos.getPos(mob, 15, 7) : super.getPosition();
    }
}
