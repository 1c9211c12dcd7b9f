package com.velnelio.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * The glass light above a door: a thin pane flush with the closed door below. It has no collision,
 * so Mr. Hyde (2.9 tall) walks and paths through a two-high doorway under it.
 */
public class TransomBlock extends FacingDecorBlock {

    public static final MapCodec<TransomBlock> CODEC = simpleCodec(TransomBlock::new);

    public TransomBlock(BlockBehaviour.Properties properties) {
        // Facing NORTH this is z 13..16, the same slab a closed door facing north fills.
        super(properties, BlockShapes.horizontal(0, 0, 13, 16, 16, 16));
    }

    @Override
    protected MapCodec<? extends HorizontalDirectionalBlock> codec() {
        return CODEC;
    }

    @Override
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return Shapes.empty();
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        // Placed like a door: it faces the way the player looks.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection());
    }
}
