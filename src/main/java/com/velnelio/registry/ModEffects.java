/*
 * Registers the steeled nerves effect, created by its no-argument constructor when the mob effect
 * register fires. Other code reaches it through the STEELED_NERVES holder.
 */
package com.velnelio.registry;

import com.velnelio.effect.SteeledNervesEffect;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.effect.MobEffect;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Mod-owned potion effects. */
public final class ModEffects {
    private ModEffects() {}

    public static final DeferredRegister<MobEffect> EFFECTS =
            DeferredRegister.create(Registries.MOB_EFFECT, "velnelio");

    public static final DeferredHolder<MobEffect, MobEffect> STEELED_NERVES =
            EFFECTS.register("steeled_nerves", SteeledNervesEffect::new);
}
