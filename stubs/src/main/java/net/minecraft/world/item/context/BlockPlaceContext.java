// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.BlockHitResult;

/** Placing a block: the clicked position is where it goes. */
public class BlockPlaceContext extends UseOnContext {
    public BlockPlaceContext(Player player, InteractionHand hand, BlockHitResult hit) { super(player, hand, hit); }

    /** The clicked block when it can be replaced, else the block in front of the clicked face. */
    @Override
    public BlockPos getClickedPos() {
        BlockPos clicked = super.getClickedPos();
        return getLevel().getBlockState(clicked).canBeReplaced() ? clicked : clicked.relative(getClickedFace());
    }

    /** The six directions, nearest to the way the player looks first. */
    public Direction[] getNearestLookingDirections() {
        Player p = getPlayer();
        if (p == null) return Direction.values();
        net.minecraft.world.phys.Vec3 look = p.getLookAngle();
        Direction[] out = Direction.values().clone();
        java.util.Arrays.sort(out, java.util.Comparator.comparingDouble(
                d -> -(d.getStepX() * look.x + d.getStepY() * look.y + d.getStepZ() * look.z)));
        return out;
    }
}
