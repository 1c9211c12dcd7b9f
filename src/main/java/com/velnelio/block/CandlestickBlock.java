package com.velnelio.block;

import com.velnelio.registry.ModSounds;
import com.mojang.serialization.MapCodec;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * The brass candlestick on the study mantel. Twisting it swings the nearest secret bookcase open,
 * or shut again.
 */
public class CandlestickBlock extends FacingDecorBlock {

    public static final MapCodec<CandlestickBlock> CODEC = simpleCodec(CandlestickBlock::new);

    /** A small brass stand in the middle of the block. */
    private static final Map<Direction, net.minecraft.world.phys.shapes.VoxelShape> SHAPE =
            BlockShapes.horizontal(5, 0, 5, 11, 14, 11);

    public CandlestickBlock(BlockBehaviour.Properties properties) {
        super(properties, SHAPE);
    }

    @Override
    protected MapCodec<? extends HorizontalDirectionalBlock> codec() {
        return CODEC;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        if (!level.isClientSide) {
            level.playSound(null, pos, ModSounds.CANDLESTICK_TWIST.get(), SoundSource.BLOCKS, 0.8F, 1.0F);
            BlockPos bookcase = nearestBookcase(level, pos);
            // Null toggles the whole door; the player is passed for the milestone.
            if (bookcase != null) SecretBookcaseBlock.swing(level, bookcase, null, player);
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    /**
     * The nearest secret bookcase within 8 blocks sideways and 4 up or down. In the house the
     * case is 6 blocks away and 3 below the mantel.
     */
    static @Nullable BlockPos nearestBookcase(Level level, BlockPos pos) {
        BlockPos best = null;
        for (BlockPos p : BlockPos.betweenClosed(pos.offset(-8, -4, -8), pos.offset(8, 4, 8))) {
            if (level.getBlockState(p).getBlock() instanceof SecretBookcaseBlock
                    && (best == null || p.distSqr(pos) < best.distSqr(pos))) {
                best = p.immutable();
            }
        }
        return best;
    }
}
