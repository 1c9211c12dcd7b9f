// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.WallSide;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** A wall: a post when UP, and an arm to each side that is not NONE, one and a half blocks high. */
public class WallBlock extends Block {
    public static final BooleanProperty UP = BlockStateProperties.UP;
    public static final EnumProperty<WallSide> NORTH_WALL = BlockStateProperties.NORTH_WALL;
    public static final EnumProperty<WallSide> EAST_WALL = BlockStateProperties.EAST_WALL;
    public static final EnumProperty<WallSide> SOUTH_WALL = BlockStateProperties.SOUTH_WALL;
    public static final EnumProperty<WallSide> WEST_WALL = BlockStateProperties.WEST_WALL;
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;

    public WallBlock(Properties properties) {
        super(properties);
        registerDefaultState(ShapedBlock.defaults(defaultBlockState()).setValue(UP, true));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(UP, NORTH_WALL, EAST_WALL, SOUTH_WALL, WEST_WALL, WATERLOGGED);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        // Minecraft gives a wall a 16-high outline (low arms 14), and only its collision shape
        // reaches 24; this stub returns the 24-high shape for both, because getCollisionShape
        // falls back to getShape.
        return ShapedBlock.cross(state, state.getValue(UP) ? 4 : 0, 3, 24);
    }

    @Override
    protected BlockState rotate(BlockState state, Rotation rotation) { return ShapedBlock.rotated(state, rotation); }

    @Override
    protected BlockState mirror(BlockState state, Mirror mirror) { return ShapedBlock.mirrored(state, mirror); }
}
