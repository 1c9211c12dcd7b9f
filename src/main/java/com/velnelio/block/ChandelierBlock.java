package com.velnelio.block;

import com.velnelio.registry.ModBlocks;
import com.velnelio.registry.ModSounds;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Fallable;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * A chandelier hanging from the block above (a floor, a ceiling or a chain). It comes down as
 * rubble when its support goes, or when Mr. Hyde's slam shakes it loose.
 */
public class ChandelierBlock extends Block {

    public static final MapCodec<ChandelierBlock> CODEC = simpleCodec(ChandelierBlock::new);

    private static final VoxelShape SHAPE = Block.box(2, 4, 2, 14, 16, 14);

    public ChandelierBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        return CODEC;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return SHAPE;
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        return Block.canSupportCenter(level, pos.above(), Direction.DOWN);
    }

    @Override
    protected BlockState updateShape(BlockState state, Direction dir, BlockState neighbor,
                                     LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        // Losing the support above does not break it: it falls on its next tick.
        if (dir == Direction.UP && !state.canSurvive(level, pos)) level.scheduleTick(pos, this, 1);
        return super.updateShape(state, dir, neighbor, level, pos, neighborPos);
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (!state.canSurvive(level, pos)) fall(level, pos);
    }

    /**
     * Brings the chandelier at pos down as falling rubble (the broken chandelier) and returns the
     * falling entity; null on the client or when no chandelier hangs there.
     */
    public static @Nullable FallingBlockEntity fall(Level level, BlockPos pos) {
        if (level.isClientSide || !(level.getBlockState(pos).getBlock() instanceof ChandelierBlock)) return null;
        return FallingBlockEntity.fall(level, pos, ModBlocks.BROKEN_CHANDELIER.get().defaultBlockState());
    }

    /**
     * The smashed chandelier. It does not extend ChandelierBlock, so Hyde's slam leaves rubble
     * lying on upper floors alone.
     */
    public static class Broken extends Block implements Fallable {

        public static final MapCodec<Broken> CODEC = simpleCodec(Broken::new);

        private static final VoxelShape SHAPE = Block.box(1, 0, 1, 15, 4, 15);

        public Broken(BlockBehaviour.Properties properties) {
            super(properties);
        }

        @Override
        protected MapCodec<? extends Block> codec() {
            return CODEC;
        }

        @Override
        protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
            return SHAPE;
        }

        @Override
        public void onLand(Level level, BlockPos pos, BlockState state, BlockState replaced, FallingBlockEntity entity) {
            level.playSound(null, pos, ModSounds.CHANDELIER_CRASH.get(), SoundSource.BLOCKS, 1.0F, 1.0F);
        }

        @Override
        public void onBrokenAfterFall(Level level, BlockPos pos, FallingBlockEntity entity) {
            level.playSound(null, pos, ModSounds.CHANDELIER_CRASH.get(), SoundSource.BLOCKS, 1.0F, 1.0F);
        }
    }
}
