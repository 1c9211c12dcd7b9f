package com.velnelio.item;

import java.util.function.Consumer;

import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

/**
 * A bottled draught: drunk over useTicks, it applies its effect to the drinker on the server.
 */
public class DrinkItem extends TooltipItem {

	private final int useTicks;
	private final Consumer<LivingEntity> effect;

	public DrinkItem(Properties properties, int useTicks, int tooltipLines, Consumer<LivingEntity> effect) {
		super(properties, tooltipLines);
		this.useTicks = useTicks;
		this.effect = effect;
	}

	@Override
	public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
		return ItemUtils.startUsingInstantly(level, player, hand);
	}

	@Override
	public int getUseDuration(ItemStack stack, LivingEntity entity) {
		return useTicks;
	}

	@Override
	public UseAnim getUseAnimation(ItemStack stack) {
		return UseAnim.DRINK;
	}

	@Override
	public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
		if (!level.isClientSide) {
			effect.accept(entity);
		}
		// The trigger sees the stack before it shrinks, so a last bottle still matches its item.
		if (entity instanceof ServerPlayer sp) {
			CriteriaTriggers.CONSUME_ITEM.trigger(sp, stack);
		}
		if (entity instanceof Player p) {
			p.awardStat(Stats.ITEM_USED.get(this));
			if (!p.getAbilities().instabuild) {
				// Creative players keep the bottle.
				stack.shrink(1);
			}
		}
		return stack;
	}
}
