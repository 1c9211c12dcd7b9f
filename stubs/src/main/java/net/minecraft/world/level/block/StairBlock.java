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
import net.minecraft.world.level.block.state.properties.StairsShape;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Stairs: a half slab with the step on the FACING side (both upside down when the half is top); always straight here. */
public class StairBlock extends Block {
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
    public static final EnumProperty<Half> HALF = BlockStateProperties.HALF;
    public static final EnumProperty<StairsShape> SHAPE = BlockStateProperties.STAIRS_SHAPE;
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;

    public StairBlock(Properties properties) {
        super(properties);
        registerDefaultState(ShapedBlock.defaults(defaultBlockState()));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(FACING, HALF, SHAPE, WATERLOGGED); }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        // SHAPE is ignored, so corner stairs get the straight outline, unlike Minecraft, which
        // adds or cuts a quarter for inner and outer corners and sets SHAPE from neighbouring
        // stairs.
        boolean top = state.getValue(HALF) == Half.TOP;
        AABB step = ShapedBlock.slab(state.getValue(FACING), 8).bounds();
        double y = top ? 0 : 0.5;
        return Shapes.or(ShapedBlock.slab(top ? Direction.UP : Direction.DOWN, 8), Shapes.box(step.minX, y, step.minZ, step.maxX, y + 0.5, step.maxZ));
    }

    @Override
    protected BlockState rotate(BlockState state, Rotation rotation) { return ShapedBlock.rotated(state, rotation); }

    @Override
    protected BlockState mirror(BlockState state, Mirror mirror) { return ShapedBlock.mirrored(state, mirror); }
}
