// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** A ladder: a thin slab against the wall behind it, on the side away from FACING. */
public class LadderBlock extends Block {
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;

    /**
     * There is no survival check or placement rule here, so a ladder stays without a wall behind
     * it, unlike Minecraft, which drops it when its wall is gone.
     */
    public LadderBlock(Properties properties) {
        super(properties);
        registerDefaultState(ShapedBlock.defaults(defaultBlockState()));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(FACING, WATERLOGGED); }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return ShapedBlock.slab(state.getValue(FACING).getOpposite(), 3);
    }

    @Override
    protected BlockState rotate(BlockState state, Rotation rotation) { return ShapedBlock.rotated(state, rotation); }

    @Override
    protected BlockState mirror(BlockState state, Mirror mirror) { return ShapedBlock.mirrored(state, mirror); }
}
