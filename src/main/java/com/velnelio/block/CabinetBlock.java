/*
 * Decor block that hands the player a cabinet drawer item, but only while the player carries
 * Jekyll's letter. The shape and facing come from FacingDecorBlock, and the block adds a DRAWER
 * state flag that is true by default. On the server, useWithoutItem checks in order: first the
 * letter, then whether a drawer is already carried, and only then gives the drawer. After giving
 * it, the method clears DRAWER, plays the drawer sound and fires the MILESTONE trigger with
 * "drawer".
 */
package com.velnelio.block;

import com.velnelio.registry.ModItems;
import com.velnelio.registry.ModSounds;
import com.velnelio.registry.ModTriggers;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The Laboratory cabinet. Interacting with it while carrying Jekyll's letter
 * gives the player the cabinet drawer.
 */
public class CabinetBlock extends FacingDecorBlock {

    /**
     * True while the drawer is still in the cabinet. useWithoutItem never reads it, so what stops
     * a second drawer is the inventory check, not this flag.
     */
    public static final BooleanProperty DRAWER = BooleanProperty.create("drawer");

    public CabinetBlock(BlockBehaviour.Properties properties) {
        // The NORTH box spans z 3..16, so a 3-pixel strip is left open at the front. For SOUTH,
        // rotate turns this into z 0..13.
        super(properties, BlockShapes.horizontal(0, 0, 3, 16, 16, 16));
        registerDefaultState(defaultBlockState().setValue(DRAWER, true));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        // The parent's properties are added first, so DRAWER joins them rather than replacing
        // them.
        builder.add(DRAWER);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        // The client only reports success so the hand swings. Inventory checks and block changes
        // happen on the server.
        if (level.isClientSide) {
            return InteractionResult.SUCCESS;
        }
        // The letter can be anywhere in the inventory, not only in hand.
        boolean hasLetter = player.getInventory().contains(s -> s.is(ModItems.JEKYLLS_LETTER.get()));
        if (!hasLetter) {
            level.playSound(null, pos, ModSounds.CANDLESTICK_TWIST.get(), SoundSource.BLOCKS, 0.5F, 0.6F);
            player.displayClientMessage(Component.translatable("message.velnelio.cabinet_locked"), true);
            return InteractionResult.CONSUME;
        }
        // Stops a second drawer from being handed out while one is already carried.
        if (player.getInventory().contains(s -> s.is(ModItems.CABINET_DRAWER.get()))) {
            player.displayClientMessage(Component.translatable("message.velnelio.cabinet_have_drawer"), true);
            return InteractionResult.CONSUME;
        }
        ItemStack drawer = new ItemStack(ModItems.CABINET_DRAWER.get());
        // addItem fails when there is no room, so the drawer is dropped at the player instead of
        // being lost.
        if (!player.addItem(drawer)) {
            player.drop(drawer, false);
        }
        // UPDATE_ALL sends the change to clients and notifies neighbours.
        level.setBlock(pos, state.setValue(DRAWER, false), Block.UPDATE_ALL);
        level.playSound(null, pos, ModSounds.CABINET_DRAWER.get(), SoundSource.BLOCKS, 1.0F, 1.0F);
        player.displayClientMessage(Component.translatable("message.velnelio.cabinet_drawer"), false);
        // The trigger takes a ServerPlayer, so this cast guards the call.
        if (player instanceof ServerPlayer sp) {
            ModTriggers.MILESTONE.get().trigger(sp, "drawer");
        }
        return InteractionResult.CONSUME;
    }
}
