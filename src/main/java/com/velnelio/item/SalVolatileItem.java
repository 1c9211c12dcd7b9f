/*
 * A sniffable item: holding use for 12 ticks clears six hindering effects and grants Steeled
 * Nerves on the server, plays a sniff sound, fires the consume trigger and puts the item on
 * cooldown. The tooltip comes from TooltipItem with two lines. The effect logic lives in the
 * static revive, apart from the item use.
 */
package com.velnelio.item;

import com.velnelio.registry.ModEffects;
import com.velnelio.registry.ModSounds;

import java.util.List;

import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

public class SalVolatileItem extends TooltipItem {

	/** Effects cleared at once by a sniff. */
	public static final List<Holder<MobEffect>> CLEARS = List.of(MobEffects.CONFUSION,
			MobEffects.BLINDNESS, MobEffects.DARKNESS, MobEffects.MOVEMENT_SLOWDOWN,
			MobEffects.WEAKNESS, MobEffects.DIG_SLOWDOWN);

	/** 30 seconds of Steeled Nerves. */
	public static final int NERVES_TICKS = 600;

	public SalVolatileItem(Properties properties) {
		// Two tooltip lines, with keys ending .tooltip and .tooltip2.
		super(properties, 2);
	}

	@Override
	public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
		// Only starts the hold. The effect lands in finishUsingItem after getUseDuration ticks, so
		// letting go early does nothing.
		return ItemUtils.startUsingInstantly(level, player, hand);
	}

	@Override
	public int getUseDuration(ItemStack stack, LivingEntity entity) {
		// 12 ticks is 0.6 seconds at 20 ticks per second.
		return 12;
	}

	@Override
	public UseAnim getUseAnimation(ItemStack stack) {
		return UseAnim.TOOT_HORN;
	}

	@Override
	public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
		// Effects and sound run only on the server. A null player in playSound sends the sound to
		// everyone nearby, the user included.
		if (!level.isClientSide) {
			revive(entity);
			level.playSound(null, entity.blockPosition(), ModSounds.SAL_VOLATILE_SNIFF.get(),
					SoundSource.PLAYERS, 0.8f, 1f);
		}
		// The trigger sees the stack before it shrinks, so a last one still matches its item.
		if (entity instanceof ServerPlayer sp) {
			CriteriaTriggers.CONSUME_ITEM.trigger(sp, stack);
		}
		if (entity instanceof Player p) {
			// 40 ticks, or 2 seconds, before the next sniff. This runs on both sides, so the
			// client shows the cooldown too.
			p.getCooldowns().addCooldown(this, 40);
			p.awardStat(Stats.ITEM_USED.get(this));
			// In creative mode the stack is kept whole.
			if (!p.getAbilities().instabuild) {
				stack.shrink(1);
			}
		}
		// The same stack is returned, and it may now be empty.
		return stack;
	}

	/**
	 * Clears confusion, blindness, darkness, slowness, weakness and mining fatigue, and grants
	 * Steeled Nerves.
	 */
	public static void revive(LivingEntity e) {
		for (Holder<MobEffect> h : CLEARS) {
			e.removeEffect(h);
		}
		// This is added after the removals. The flags mean not ambient, particles shown and icon
		// shown.
		e.addEffect(new MobEffectInstance(ModEffects.STEELED_NERVES, NERVES_TICKS, 0, false, true, true));
	}
}
