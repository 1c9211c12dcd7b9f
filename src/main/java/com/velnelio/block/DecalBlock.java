package com.velnelio.block;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * A flat mark the story leaves in the house: on a wall (claw marks) or on the floor (spilled
 * draught, broken glass). A wall mark's FACING points away from its wall. It stands only on a
 * sturdy face and goes when that face goes.
 */
public class DecalBlock extends FacingDecorBlock {

    public static final MapCodec<DecalBlock> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            propertiesCodec(), Codec.BOOL.fieldOf("on_wall").forGetter(b -> b.onWall)).apply(i, DecalBlock::new));

    private static final Map<Direction, VoxelShape> WALL = BlockShapes.horizontal(0, 0, 15, 16, 16, 16);
    private static final Map<Direction, VoxelShape> FLOOR = BlockShapes.horizontal(0, 0, 0, 16, 1, 16);

    private final boolean onWall;

    public DecalBlock(BlockBehaviour.Properties properties, boolean onWall) {
        super(properties, onWall ? WALL : FLOOR);
        this.onWall = onWall;
    }

    @Override
    protected MapCodec<? extends HorizontalDirectionalBlock> codec() {
        return CODEC;
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        Direction facing = state.getValue(FACING);
        BlockPos support = onWall ? pos.relative(facing.getOpposite()) : pos.below();
        return level.getBlockState(support).isFaceSturdy(level, support, onWall ? facing : Direction.UP);
    }

    @Override
    protected BlockState updateShape(BlockState state, Direction dir, BlockState neighbor,
                                     LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        return state.canSurvive(level, pos) ? state : Blocks.AIR.defaultBlockState();
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        // A wall mark goes on the clicked wall; a floor mark faces back at the player.
        Direction facing = onWall ? context.getClickedFace() : context.getHorizontalDirection().getOpposite();
        if (!facing.getAxis().isHorizontal()) return null;
        BlockState s = defaultBlockState().setValue(FACING, facing);
        return s.canSurvive(context.getLevel(), context.getClickedPos()) ? s : null;
    }
}
