package com.velnelio.item;

import com.velnelio.VelneLio;
import com.velnelio.registry.ModAttachments;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public final class ElixirEffect {

	private ElixirEffect() {
	}

	public static final ResourceLocation MODIFIER = VelneLio.id("constitution");
	public static final double BONUS = 4.0;

	/**
	 * Drinking the elixir: full heal + a Regeneration burst for everyone; for players, a permanent
	 * +4 max health granted only the first time (tracked by the attachment). Later drinks only show a
	 * message.
	 */
	public static void apply(LivingEntity e) {
		e.heal(e.getMaxHealth());
		// 100 ticks is 5 seconds. Amplifier 1 means Regeneration II.
		e.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 100, 1));
		if (e instanceof ServerPlayer p) {
			if (Boolean.TRUE.equals(p.getData(ModAttachments.CONSTITUTION))) {
				p.displayClientMessage(Component.translatable("message.velnelio.elixir_again").withStyle(ChatFormatting.GRAY), true);
				return;
			}
			// Set before refresh, because refresh reads this flag to decide whether to add the
			// modifier.
			p.setData(ModAttachments.CONSTITUTION, true);
			refresh(p);
			// Healed after the modifier raises max health. Healing earlier would be capped at the
			// old maximum and leave the extra 4 empty.
			p.heal((float) BONUS);
			p.displayClientMessage(Component.translatable("message.velnelio.elixir").withStyle(ChatFormatting.GOLD), false);
		}
	}

	/**
	 * Adds or removes the transient max-health modifier according to the data attachment.
	 */
	public static void refresh(ServerPlayer p) {
		AttributeInstance max = p.getAttribute(Attributes.MAX_HEALTH);
		if (max == null) {
			return;
		}
		if (Boolean.TRUE.equals(p.getData(ModAttachments.CONSTITUTION))) {
			// A transient modifier is not saved with the player, so refresh must run again
			// whenever the attribute is rebuilt.
			max.addOrUpdateTransientModifier(new AttributeModifier(MODIFIER, BONUS,
					AttributeModifier.Operation.ADD_VALUE));
		} else {
			max.removeModifier(MODIFIER);
		}
	}
}
