// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.Half;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** A trapdoor: shut, a thin slab at the bottom or top; open, a thin slab on the side away from FACING. */
public class TrapDoorBlock extends Block {
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
    public static final EnumProperty<Half> HALF = BlockStateProperties.HALF;
    public static final BooleanProperty OPEN = BlockStateProperties.OPEN;
    public static final BooleanProperty POWERED = BlockStateProperties.POWERED;
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;

    /**
     * Unlike Minecraft's trapdoor, this stub takes no BlockSetType and overrides no use, placement
     * or neighbour handling, so clicks and redstone do not toggle OPEN or POWERED here.
     */
    public TrapDoorBlock(Properties properties) {
        super(properties);
        registerDefaultState(ShapedBlock.defaults(defaultBlockState()));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, HALF, OPEN, POWERED, WATERLOGGED);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        Direction side = state.getValue(OPEN) ? state.getValue(FACING).getOpposite()
                : state.getValue(HALF) == Half.TOP ? Direction.UP : Direction.DOWN;
        return ShapedBlock.slab(side, 3);
    }

    @Override
    protected BlockState rotate(BlockState state, Rotation rotation) { return ShapedBlock.rotated(state, rotation); }

    @Override
    protected BlockState mirror(BlockState state, Mirror mirror) { return ShapedBlock.mirrored(state, mirror); }
}
