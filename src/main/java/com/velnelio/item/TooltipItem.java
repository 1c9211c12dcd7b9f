/*
 * Adds grey tooltip lines built from the item's description id. The line count is fixed when the
 * item is built, and the one-argument constructor uses one line.
 */
package com.velnelio.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * Flavor item: a card of lang lines {@code <descriptionId>.tooltip[N]} with no gameplay.
 */
public class TooltipItem extends Item {

	private final int lines;

	public TooltipItem(Properties properties, int lines) {
		super(properties);
		this.lines = lines;
	}

	public TooltipItem(Properties properties) {
		this(properties, 1);
	}

	@Override
	public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
		for (int i = 1; i <= lines; i++) {
			// The first key has no number: with 3 lines the keys end .tooltip, .tooltip2 and
			// .tooltip3. With 0 lines nothing is added.
			tooltip.add(Component.translatable(getDescriptionId() + ".tooltip" + (i == 1 ? "" : i))
					.withStyle(ChatFormatting.GRAY));
		}
	}
}
