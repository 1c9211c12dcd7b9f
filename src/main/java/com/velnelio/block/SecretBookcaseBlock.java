package com.velnelio.block;

import com.velnelio.registry.ModSounds;
import com.velnelio.registry.ModTriggers;
import com.mojang.serialization.MapCodec;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * A bookcase that looks like a full block while shut and swings open, together
 * with every connected secret bookcase, into a thin panel that lets players
 * and light through.
 */
public class SecretBookcaseBlock extends HorizontalDirectionalBlock {
    public static final MapCodec<SecretBookcaseBlock> CODEC = simpleCodec(SecretBookcaseBlock::new);

    public static final BooleanProperty OPEN = BlockStateProperties.OPEN;

    /** A slim vertical panel embedded in one face of the wall. */
    private static final Map<Direction, VoxelShape> OPEN_SHAPE =
            BlockShapes.horizontal(0, 0, 0, 2, 16, 16);

    /** Cannot swing more than a short passage of wall. */
    public static final int MAX_DOOR = 12;

    public SecretBookcaseBlock(BlockBehaviour.Properties baseProperties) {
        super(baseProperties);
        registerDefaultState(this.stateDefinition.any()
                .setValue(FACING, Direction.NORTH)
                .setValue(OPEN, false));
    }

    @Override
    protected MapCodec<? extends HorizontalDirectionalBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, OPEN);
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        // Faces the placing player: their look direction is reversed so the front points back at
        // them.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    /** A SHUT secret bookcase still reads as a whole bookcase block. */
    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level,
                                  BlockPos pos, CollisionContext context) {
        return state.getValue(OPEN)
                ? OPEN_SHAPE.get(state.getValue(FACING))
                : BlockShapes.full();
    }

    // ---- Lighting ----
    // An OPEN secret bookcase lets sky light and light through; a shut one
    // blocks light like a normal full block.
    @Override
    protected boolean propagatesSkylightDown(BlockState state, BlockGetter level, BlockPos pos) {
        return state.getValue(OPEN);
    }

    @Override
    protected int getLightBlock(BlockState state, BlockGetter level, BlockPos pos) {
        // A shut bookcase blocks all light (15), like an opaque full block; an open one blocks
        // none.
        return state.getValue(OPEN) ? 0 : 15;
    }

    @Override
    protected boolean useShapeForLightOcclusion(BlockState state) {
        // Only the open panel uses its thin shape for occlusion, so the shut block still occludes
        // fully.
        return state.getValue(OPEN);
    }

    /** An open shelf adds no enchantment power to a table. */
    @Override
    public float getEnchantPowerBonus(BlockState state, LevelReader level, BlockPos pos) {
        // A shut bookcase counts as one ordinary bookshelf.
        return state.getValue(OPEN) ? 0.0f : 1.0f;
    }

    // ------------------------------------------------------------------
    // Connected-bookcase swing
    // ------------------------------------------------------------------

    /**
     * Every secret bookcase connected to this one (up to MAX_DOOR); they all
     * swing together as one door.
     */
    public static Set<BlockPos> door(Level level, BlockPos start) {
        Set<BlockPos> seen = new HashSet<>();
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        // Positions are kept in a set, so the key must not be a mutable position that could change
        // later.
        queue.add(start.immutable());
        // The cap counts visited blocks, so at most MAX_DOOR positions come back. In a larger
        // connected run, the blocks past the cap are left unswung.
        while (!queue.isEmpty() && seen.size() < MAX_DOOR) {
            BlockPos p = queue.poll();
            // A position can be queued twice before it is visited; this drops the duplicate.
            if (!seen.add(p)) continue;
            // All six directions are checked, so vertically stacked bookcases join the same door.
            for (Direction d : Direction.values()) {
                BlockPos n = p.relative(d);
                if (seen.contains(n)) continue;
                // Any secret bookcase joins, whatever its facing or open state.
                if (level.getBlockState(n).getBlock() instanceof SecretBookcaseBlock) queue.add(n);
            }
        }
        return seen;
    }

    /**
     * Swing (or hold) the door containing `pos`. `open` null toggles; true/false
     * sets the whole door. Plays the Bookcase Slide once and fires the milestone
     * on a swing to open. Returns true if the door actually moved.
     */
    public static boolean swing(Level level, BlockPos pos, @Nullable Boolean open, @Nullable Player who) {
        BlockState first = level.getBlockState(pos);
        if (!(first.getBlock() instanceof SecretBookcaseBlock)) return false;
        // With null, only the clicked block's state picks the target, so a mixed door ends all
        // open or all shut.
        boolean target = (open != null) ? open : !first.getValue(OPEN);
        boolean moved = false;
        for (BlockPos p : door(level, pos)) {
            BlockState s = level.getBlockState(p);
            // Blocks already at the target are left untouched, so moved is true only if something
            // actually changed.
            if (s.getValue(OPEN) == target) continue;
            level.setBlock(p, s.setValue(OPEN, target), Block.UPDATE_ALL);
            moved = true;
        }
        if (moved) {
            // The sound plays once at the clicked position, not once per block; the lower pitch
            // marks closing.
            level.playSound(null, pos, ModSounds.BOOKCASE_SLIDE.get(), SoundSource.BLOCKS, 1.0F, target ? 1.0F : 0.85F);
            // Only an opening swing by a server-side player counts toward the milestone.
            if (target && who instanceof ServerPlayer sp) ModTriggers.MILESTONE.get().trigger(sp, "secret_bookcase");
        }
        return moved;
    }

}
