// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.world.entity.ai.navigation;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.level.pathfinder.PathFinder;
import org.jetbrains.annotations.Nullable;

/** Navigation on foot, with the door rules the mob is given. */
public class GroundPathNavigation extends PathNavigation {
    private boolean canOpenDoors;
    private boolean canPassDoors = true;

    public GroundPathNavigation(Mob mob, Level level) { super(mob, level); }

    @Override
    protected PathFinder createPathFinder(int maxVisitedNodes) { return new PathFinder(maxVisitedNodes); }

    public void setCanOpenDoors(boolean canOpenDoors) { this.canOpenDoors = canOpenDoors; }

    public void setCanPassDoors(boolean canPassDoors) { this.canPassDoors = canPassDoors; }

    /**
     * Targets are not shifted to ground first, unlike Minecraft, which moves a target in the air
     * down and a solid one up.
     */
    @Override
    @Nullable
    protected Path createPath(Set<BlockPos> targets, int regionOffset, boolean offsetUpward, int accuracy, float followRange) {
        pathFinder.setDoorRules(canOpenDoors, canPassDoors);
        return super.createPath(targets, regionOffset, offsetUpward, accuracy, followRange);
    }
}
