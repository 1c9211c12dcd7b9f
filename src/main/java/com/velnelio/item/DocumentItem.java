package com.velnelio.item;

import com.velnelio.registry.ModTriggers;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundOpenBookPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.Filterable;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.WrittenBookContent;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.LecternBlock;
import net.minecraft.world.level.block.entity.LecternBlockEntity;

/**
 * A lore document: a read-only written book with text built from translation keys, so every
 * document item shares one behaviour and differs only by id.
 */
public class DocumentItem extends Item {

	private final String id;

	public DocumentItem(String id, int pages, Properties properties) {
		// Stack size 1 and the pages are set once here as the default component, so every stack of
		// this item carries the same content.
		super(properties.stacksTo(1).component(DataComponents.WRITTEN_BOOK_CONTENT, content(id, pages)));
		this.id = id;
	}

	/** The {@code document.velnelio.<id>.N} pages as a written-book content. */
	public static WrittenBookContent content(String id, int pages) {
		List<Filterable<Component>> list = new ArrayList<>();
		for (int i = 1; i <= pages; i++) {
			// Keys run from 1 to pages: id "diary" with 3 pages gives document.velnelio.diary.1
			// to .3. With 0 pages the book is empty.
			list.add(Filterable.passThrough(Component.translatable("document.velnelio." + id + "." + i)));
		}
		// The title is the id and the author is empty. Generation 0 and resolved = true mark the
		// pages as already final.
		return new WrittenBookContent(Filterable.passThrough(id), "", 0, list, true);
	}

	public String documentId() {
		return id;
	}

	@Override
	public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
		ItemStack stack = player.getItemInHand(hand);
		if (player instanceof ServerPlayer sp) {
			// Only the server opens the screen. The client side simply reports success through
			// sidedSuccess below.
			sp.connection.send(new ClientboundOpenBookPacket(hand));
			ModTriggers.MILESTONE.get().trigger(sp, "read_" + id);
		}
		player.awardStat(Stats.ITEM_USED.get(this));
		return InteractionResultHolder.sidedSuccess(stack, level.isClientSide());
	}

	/**
	 * Takes a document off the lectern at {@code pos}: opens it in an empty main hand, otherwise puts
	 * it into the inventory or drops it. Returns whether the lectern held a document.
	 */
	public static boolean takeFromLectern(Level level, BlockPos pos, Player player) {
		if (!(level.getBlockEntity(pos) instanceof LecternBlockEntity lectern)
				|| !(lectern.getBook().getItem() instanceof DocumentItem doc)) {
			return false;
		}
		if (player instanceof ServerPlayer sp) {
			// Copied before clearContent so the stack handed to the player does not depend on the
			// lectern's slot.
			ItemStack stack = lectern.getBook().copy();
			lectern.clearContent();
			// With false, the lectern's block state goes back to holding no book.
			LecternBlock.resetBookState(player, level, pos, level.getBlockState(pos), false);
			level.playSound(null, pos, SoundEvents.BOOK_PAGE_TURN, SoundSource.BLOCKS, 1f, 1f);
			if (sp.getMainHandItem().isEmpty()) {
				sp.setItemInHand(InteractionHand.MAIN_HAND, stack);
				// Synced before the open packet so the client already holds the book in its main
				// hand when the screen opens.
				sp.containerMenu.broadcastChanges();
				sp.connection.send(new ClientboundOpenBookPacket(InteractionHand.MAIN_HAND));
				ModTriggers.MILESTONE.get().trigger(sp, "read_" + doc.id);
			} else if (!sp.getInventory().add(stack)) {
				// Only when the inventory has no room is the document dropped at the player.
				sp.drop(stack, false);
			}
		}
		return true; // the client reports it as handled too
	}

	@Override
	public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
		tooltip.add(Component.translatable("document.velnelio." + id + ".from")
				.withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC));
	}
}
