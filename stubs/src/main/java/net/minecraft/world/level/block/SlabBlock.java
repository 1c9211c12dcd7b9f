// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** A half block, in the bottom or top half, or both. */
public class SlabBlock extends Block {
    public static final EnumProperty<SlabType> TYPE = BlockStateProperties.SLAB_TYPE;
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;

    /**
     * Nothing here chooses TYPE at placement, unlike Minecraft's slab, which picks top or bottom
     * from the click and turns a slab into a double one.
     */
    public SlabBlock(Properties properties) {
        super(properties);
        registerDefaultState(ShapedBlock.defaults(defaultBlockState()));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(TYPE, WATERLOGGED); }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return switch (state.getValue(TYPE)) {
            case BOTTOM -> ShapedBlock.slab(Direction.DOWN, 8);
            case TOP -> ShapedBlock.slab(Direction.UP, 8);
            case DOUBLE -> Shapes.block();
        };
    }
}
