// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.world.entity.ai.navigation;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.level.pathfinder.PathFinder;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

/** Finds paths for a mob and walks it along the current one, node by node. */
public abstract class PathNavigation {
    protected final Mob mob;
    protected final Level level;
    protected final PathFinder pathFinder;
    @Nullable
    protected Path path;
    protected double speedModifier;
    private int tick;
    private int lastProgressTick;
    private int lastNodeIndex = -1;
    @Nullable
    private BlockPos targetPos;
    private int reachRange;

    protected PathNavigation(Mob mob, Level level) {
        this.mob = mob;
        this.level = level;
        this.pathFinder = createPathFinder(Mth.floor(mob.getAttributeValue(Attributes.FOLLOW_RANGE) * 16.0));
    }

    protected abstract PathFinder createPathFinder(int maxVisitedNodes);

    public void setSpeedModifier(double speed) { speedModifier = speed; }

    /** Paths through water are not searched here, so floating changes nothing. */
    public void setCanFloat(boolean canFloat) {}

    @Nullable
    public Path createPath(BlockPos pos, int accuracy) { return createPath(Set.of(pos), 8, false, accuracy); }

    @Nullable
    public Path createPath(Entity entity, int accuracy) { return createPath(Set.of(entity.blockPosition()), 16, true, accuracy); }

    @Nullable
    protected Path createPath(Set<BlockPos> targets, int regionOffset, boolean offsetUpward, int accuracy) {
        return createPath(targets, regionOffset, offsetUpward, accuracy, (float) mob.getAttributeValue(Attributes.FOLLOW_RANGE));
    }

    @Nullable
    protected Path createPath(Set<BlockPos> targets, int regionOffset, boolean offsetUpward, int accuracy, float followRange) {
        // The current path is not reused when it already heads to one of the targets, and
        // canUpdatePath is not checked, unlike Minecraft, which does both before searching.
        if (targets.isEmpty() || mob.getY() < level.getMinBuildHeight()) return null;
        Path p = pathFinder.findPath(level, mob, targets, followRange + regionOffset, accuracy);
        if (p != null) {
            targetPos = p.getTarget();
            reachRange = accuracy;
        }
        return p;
    }

    public boolean moveTo(double x, double y, double z, double speed) { return moveTo(createPath(BlockPos.containing(x, y, z), 1), speed); }

    public boolean moveTo(Entity entity, double speed) { return moveTo(createPath(entity, 1), speed); }

    /** Follows the path; false when there is none or it is already walked. */
    public boolean moveTo(@Nullable Path newPath, double speed) {
        if (newPath == null) {
            path = null;
            return false;
        }
        path = newPath;
        if (isDone()) return false;
        speedModifier = speed;
        lastProgressTick = tick;
        lastNodeIndex = -1;
        return true;
    }

    @Nullable
    public Path getPath() { return path; }

    public boolean isDone() { return path == null || path.isDone(); }

    public void stop() { path = null; }

    /** Searches again toward the current path's target. */
    public void recomputePath() {
        if (path != null && targetPos != null) moveTo(createPath(targetPos, reachRange), speedModifier);
    }

    /** Advances past reached nodes, gives up after 100 ticks without reaching one, and steers the mob. */
    public void tick() {
        tick++;
        if (isDone()) return;
        float reach = mob.getBbWidth() > 0.75F ? mob.getBbWidth() / 2F : 0.75F - mob.getBbWidth() / 2F;
        while (!path.isDone()) {
            Vec3 at = path.getNextEntityPos(mob);
            if (Math.abs(mob.getX() - at.x) < reach && Math.abs(mob.getZ() - at.z) < reach && Math.abs(mob.getY() - at.y) < 1.0) path.advance();
            else break;
        }
        if (path.getNextNodeIndex() != lastNodeIndex) {
            lastNodeIndex = path.getNextNodeIndex();
            lastProgressTick = tick;
        } else if (tick - lastProgressTick > 100) {
            stop();
            return;
        }
        if (!path.isDone()) {
            Vec3 at = path.getNextEntityPos(mob);
            mob.getMoveControl().setWantedPosition(at.x, at.y, at.z, speedModifier);
        }
    }
}
