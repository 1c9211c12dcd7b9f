/*
 * Locked door whose block set type forbids opening by hand. Its setOpen and neighborChanged do
 * nothing, so neither players, redstone nor other callers of setOpen can open it. Holding the
 * laboratory key runs unlock, which swaps this door and a matching partner leaf for closed
 * LABORATORY_DOOR_UNLOCKED states and fires the "laboratory_door" milestone. Use without an item
 * plays a rattle and shows the locked message. Survival players get no break progress, entities
 * cannot destroy it, explosions neither remove nor drop it, and it reports a fixed, very large
 * explosion resistance.
 */
package com.velnelio.block;

import com.velnelio.registry.ModBlocks;
import com.velnelio.registry.ModItems;
import com.velnelio.registry.ModSounds;
import com.velnelio.registry.ModTriggers;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.DoorHingeSide;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

public class LaboratoryDoorBlock extends DoorBlock {

    /** Custom set type with wooden sounds that cannot be opened by hand. */
    public static final BlockSetType TYPE = BlockSetType.register(new BlockSetType(
            "velnelio_laboratory", false, false, false,
            BlockSetType.PressurePlateSensitivity.MOBS,
            SoundType.WOOD,
            SoundEvents.WOODEN_DOOR_CLOSE, SoundEvents.WOODEN_DOOR_OPEN,
            SoundEvents.WOODEN_TRAPDOOR_CLOSE, SoundEvents.WOODEN_TRAPDOOR_OPEN,
            SoundEvents.WOODEN_PRESSURE_PLATE_CLICK_OFF, SoundEvents.WOODEN_PRESSURE_PLATE_CLICK_ON,
            SoundEvents.WOODEN_BUTTON_CLICK_OFF, SoundEvents.WOODEN_BUTTON_CLICK_ON));

    /**
     * Only the properties are encoded, because the constructor always supplies TYPE.
     */
    public static final MapCodec<LaboratoryDoorBlock> CODEC =
            RecordCodecBuilder.mapCodec(i -> i.group(propertiesCodec()).apply(i, LaboratoryDoorBlock::new));

    public LaboratoryDoorBlock(BlockBehaviour.Properties properties) {
        // Every instance uses TYPE, so the door is never hand-openable, whatever properties it is
        // given.
        super(TYPE, properties);
    }

    @Override
    public MapCodec<? extends DoorBlock> codec() {
        return CODEC;
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level,
                                              BlockPos pos, Player player, InteractionHand hand,
                                              BlockHitResult hit) {
        // The key is checked first. Any other item passes through to useWithoutItem, which always
        // refuses.
        if (stack.is(ModItems.LABORATORY_KEY.get())) {
            if (!level.isClientSide) {
                // Block changes happen on the server only and reach clients through UPDATE_CLIENTS
                // in unlock.
                unlock(level, pos);
                player.displayClientMessage(Component.translatable("message.velnelio.door_unlocked"), true);
                if (player instanceof ServerPlayer sp) {
                    ModTriggers.MILESTONE.get().trigger(sp, "laboratory_door");
                }
            }
            return ItemInteractionResult.sidedSuccess(level.isClientSide);
        }
        // This makes the game fall back to useWithoutItem.
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        if (!level.isClientSide) {
            // This reuses the unlock sound at 0.6 volume and pitch as a locked rattle, where
            // unlock plays it at 1.0.
            level.playSound(null, pos, ModSounds.DOOR_UNLOCK.get(), SoundSource.BLOCKS, 0.6F, 0.6F);
            player.displayClientMessage(Component.translatable("message.velnelio.door_locked"), true);
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    /** Lower halves of the door at the given position and, for a double door, of its other leaf. */
    public static List<BlockPos> leaves(Level level, BlockPos pos) {
        // A position that is not a door yields an empty list.
        List<BlockPos> out = new ArrayList<>();
        BlockState s = level.getBlockState(pos);
        if (!(s.getBlock() instanceof DoorBlock)) {
            return out;
        }
        // Either half can be clicked, and both cases lead to the lower half.
        BlockPos lower = s.getValue(HALF) == DoubleBlockHalf.LOWER ? pos : pos.below();
        out.add(lower.immutable());
        Direction facing = s.getValue(FACING);
        // The partner sits on the side away from the hinge. For example, facing NORTH with hinge
        // LEFT gives EAST, so the partner is checked at lower.east().
        Direction side = s.getValue(HINGE) == DoorHingeSide.LEFT ? facing.getClockWise() : facing.getCounterClockWise();
        BlockPos other = lower.relative(side);
        BlockState o = level.getBlockState(other);
        // The partner counts only if it is also the lower half of a locked laboratory door, with
        // the same facing and the opposite hinge.
        if (o.getBlock() instanceof LaboratoryDoorBlock && o.getValue(HALF) == DoubleBlockHalf.LOWER
                && o.getValue(FACING) == facing && o.getValue(HINGE) != s.getValue(HINGE)) {
            // A door whose neighbour fails any of these checks unlocks alone.
            out.add(other.immutable());
        }
        return out;
    }

    /** Swaps both halves of each leaf to the unlocked door, keeping facing and hinge, closed. */
    public static void unlock(Level level, BlockPos pos) {
        // Both leaves are found before any block is replaced, so swapping the first leaf cannot
        // hide the second.
        for (BlockPos lower : leaves(level, pos)) {
            BlockState s = level.getBlockState(lower);
            // The unlocked door always starts closed.
            BlockState unlocked = ModBlocks.LABORATORY_DOOR_UNLOCKED.get().defaultBlockState()
                    .setValue(FACING, s.getValue(FACING))
                    .setValue(HINGE, s.getValue(HINGE))
                    .setValue(OPEN, false);
            // UPDATE_KNOWN_SHAPE skips neighbour shape updates. Without it, a new upper half
            // sitting over the old lower block could see a mismatched pair and be removed.
            level.setBlock(lower.above(), unlocked.setValue(HALF, DoubleBlockHalf.UPPER),
                    Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
            level.setBlock(lower, unlocked.setValue(HALF, DoubleBlockHalf.LOWER),
                    Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
        }
        // The sound plays once at the clicked position, even when no leaves were found.
        level.playSound(null, pos, ModSounds.DOOR_UNLOCK.get(), SoundSource.BLOCKS, 1.0F, 1.0F);
    }

    // Ignores neighbour updates, so redstone cannot open it.
    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block block,
                                   BlockPos fromPos, boolean isMoving) {
    }

    /** It's locked: nothing but the key opens it. */
    @Override
    public void setOpen(@Nullable Entity entity, Level level, BlockState state, BlockPos pos, boolean open) {
    }

    /**
     * instabuild is true in creative mode. Any other player gets 0 progress, so mining never
     * finishes.
     */
    @Override
    protected float getDestroyProgress(BlockState state, Player player, BlockGetter level, BlockPos pos) {
        // Unbreakable to players outside creative mode.
        return player.getAbilities().instabuild ? super.getDestroyProgress(state, player, level, pos) : 0.0F;
    }

    @Override
    public float getExplosionResistance(BlockState state, BlockGetter level, BlockPos pos, Explosion explosion) {
        // A constant that ignores state, position and explosion alike.
        return 3_600_000.0F;
    }

    @Override
    public boolean canEntityDestroy(BlockState state, BlockGetter level, BlockPos pos, @Nullable Entity entity) {
        // Every entity, including withers and dragons, is refused.
        return false;
    }

    /**
     * With this body empty the block stays in place and drops nothing when an explosion reaches
     * it.
     */
    @Override
    protected void onExplosionHit(BlockState state, Level level, BlockPos pos, Explosion explosion,
                                  BiConsumer<ItemStack, BlockPos> dropConsumer) {
    }
}
