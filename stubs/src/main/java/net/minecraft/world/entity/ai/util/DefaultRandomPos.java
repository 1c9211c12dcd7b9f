// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.world.entity.ai.util;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

/** Random places nearby where the mob could stand. */
public final class DefaultRandomPos {
    private DefaultRandomPos() {}

    @Nullable
    public static Vec3 getPos(PathfinderMob mob, int h, int v) { return find(mob, h, v, null, 0); }

    /** A place on the far side from the point to avoid. */
    @Nullable
    public static Vec3 getPosAway(PathfinderMob mob, int h, int v, Vec3 avoid) { return find(mob, h, v, mob.position().subtract(avoid), 0); }

    /**
     * The angle is ignored here, unlike Minecraft, which keeps the direction within that many
     * radians of the target.
     */
    @Nullable
    public static Vec3 getPosTowards(PathfinderMob mob, int h, int v, Vec3 towards, double unused) {
        return find(mob, h, v, towards.subtract(mob.position()), 0);
    }

    @Nullable
    private static Vec3 find(PathfinderMob mob, int h, int v, @Nullable Vec3 bias, int unused) {
        // The first fit wins, unlike Minecraft, which scores all ten tries by walk target value
        // and keeps the best.
        for (int i = 0; i < 10; i++) {
            int dx = mob.getRandom().nextInt(2 * h + 1) - h, dz = mob.getRandom().nextInt(2 * h + 1) - h;
            int dy = mob.getRandom().nextInt(2 * v + 1) - v;
            if (bias != null && dx * bias.x + dz * bias.z <= 0) continue;
            BlockPos p = mob.blockPosition().offset(dx, dy, dz);
            if (mob.hasRestriction() && !mob.isWithinRestriction(p)) continue;
            for (int k = 0; k <= v && !standable(mob, p); k++) p = p.below();
            if (!standable(mob, p)) continue;
            return Vec3.atBottomCenterOf(p);
        }
        return null;
    }

    private static boolean standable(PathfinderMob mob, BlockPos p) {
        return mob.level().getBlockState(p.below()).isFaceSturdy(mob.level(), p.below(), net.minecraft.core.Direction.UP)
                && mob.level().getBlockState(p).getCollisionShape(mob.level(), p).isEmpty()
                && mob.level().getBlockState(p.above()).getCollisionShape(mob.level(), p.above()).isEmpty()
                && Mth.floor(mob.getBbHeight()) >= 0;
    }
}
