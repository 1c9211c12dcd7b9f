/*
 * Wall-mounted flame block with three properties: FACING, LIT and GUTTERING. Placement tries the
 * horizontal directions the player is looking toward and keeps the first one whose back rests on a
 * sturdy wall face. updateShape turns the block to air when that wall stops supporting it. Using
 * the block toggles LIT. The static gutter call puts a lit flame out and marks it GUTTERING, then
 * schedules a tick, and tick relights the flame only if GUTTERING is still set. A manual toggle
 * clears GUTTERING, which cancels that relight. On the client, animateTick emits flame particles
 * while the block is lit.
 */
package com.velnelio.block;

import com.mojang.serialization.MapCodec;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

public class GasSconceBlock extends HorizontalDirectionalBlock {

    /**
     * The block is rebuilt from its properties alone, and codec() returns this instance.
     */
    public static final MapCodec<GasSconceBlock> CODEC = simpleCodec(GasSconceBlock::new);
    public static final BooleanProperty LIT = BlockStateProperties.LIT;
    public static final BooleanProperty GUTTERING = BooleanProperty.create("guttering");

    /**
     * The NORTH box is x 5..11, y 3..14, z 8..16, which hugs the block's south side. That is the
     * side canSurvive checks for the wall when FACING is NORTH.
     */
    private static final Map<Direction, VoxelShape> SHAPE =
            BlockShapes.horizontal(5, 3, 8, 11, 14, 16);

    public GasSconceBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // New sconces are placed lit and not guttering.
        registerDefaultState(stateDefinition.any()
                .setValue(FACING, Direction.NORTH)
                .setValue(LIT, true)
                .setValue(GUTTERING, false));
    }

    @Override
    protected MapCodec<? extends HorizontalDirectionalBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // All three properties are declared here. getValue on a property missing from the
        // definition throws.
        builder.add(FACING, LIT, GUTTERING);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return SHAPE.get(state.getValue(FACING));
    }

    @Nullable
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Directions come in order of how closely the player looks along them. For example,
        // looking at a wall to the north gives NORTH, which sets FACING to SOUTH, so the back and
        // the wall checked are to the north.
        for (Direction d : context.getNearestLookingDirections()) {
            if (!d.getAxis().isHorizontal()) {
                continue;
            }
            BlockState s = defaultBlockState().setValue(FACING, d.getOpposite());
            if (s.canSurvive(context.getLevel(), context.getClickedPos())) {
                return s;
            }
        }
        // Returning null cancels placement when no horizontal side has a sturdy wall.
        return null;
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        Direction back = state.getValue(FACING).getOpposite();
        BlockPos wall = pos.relative(back);
        // The face tested is the wall's side that points toward the sconce.
        return level.getBlockState(wall).isFaceSturdy(level, wall, state.getValue(FACING));
    }

    @Override
    protected BlockState updateShape(BlockState state, Direction dir, BlockState neighbor,
                                     LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        // Only a change at the supporting wall can remove the sconce. Updates from other sides go
        // to the parent.
        return dir == state.getValue(FACING).getOpposite() && !state.canSurvive(level, pos)
                ? Blocks.AIR.defaultBlockState()
                : super.updateShape(state, dir, neighbor, level, pos, neighborPos);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        if (!level.isClientSide) {
            // Writing GUTTERING false means any pending tick from gutter finds nothing to relight,
            // so a manual toggle overrides the gutter.
            boolean lit = !state.getValue(LIT);
            level.setBlock(pos, state.setValue(LIT, lit).setValue(GUTTERING, false), Block.UPDATE_ALL);
            level.playSound(null, pos, lit ? SoundEvents.FLINTANDSTEEL_USE : SoundEvents.CANDLE_EXTINGUISH,
                    SoundSource.BLOCKS, 0.6F, 1.2F);
        }
        // Gives SUCCESS on the client and CONSUME on the server.
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    /** Extinguishes a lit flame briefly; it relights after the given ticks (at least 2). */
    public static void gutter(Level level, BlockPos pos, int ticks) {
        // Acts only on a sconce that is lit. A flame that is already out or already guttering is
        // left alone, so repeated calls do not extend a gutter. ticks below 2 become 2, while
        // gutter(level, pos, 40) relights after 40 ticks.
        BlockState s = level.getBlockState(pos);
        if (s.getBlock() instanceof GasSconceBlock && s.getValue(LIT)) {
            // UPDATE_CLIENTS only changes what clients see, and neighbours get no update.
            level.setBlock(pos, s.setValue(LIT, false).setValue(GUTTERING, true), Block.UPDATE_CLIENTS);
            level.scheduleTick(pos, s.getBlock(), Math.max(2, ticks));
            level.playSound(null, pos, SoundEvents.CANDLE_EXTINGUISH, SoundSource.BLOCKS, 0.35F, 0.6F);
        }
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // A gutter is brief: re-ignite when the scheduled tick arrives.
        if (state.getValue(GUTTERING)) {
            // The flame relights only if GUTTERING is still true when the scheduled tick arrives.
            level.setBlock(pos, state.setValue(LIT, true).setValue(GUTTERING, false), Block.UPDATE_CLIENTS);
        }
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        if (!state.getValue(LIT)) {
            return;
        }
        Direction f = state.getValue(FACING);
        // The flame is pulled 0.12 toward the wall. For NORTH (stepZ -1), z is pos.z + 0.62, which
        // lies inside the shape's z 0.5..1.0.
        double x = pos.getX() + 0.5 - f.getStepX() * 0.12;
        double z = pos.getZ() + 0.5 - f.getStepZ() * 0.12;
        // A particle appears on one client animation tick in four.
        if (random.nextInt(4) == 0) {
            level.addParticle(ParticleTypes.SMALL_FLAME, x, pos.getY() + 0.62, z, 0, 0, 0);
        }
    }
}
