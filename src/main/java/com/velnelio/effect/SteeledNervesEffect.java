package com.velnelio.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

/** A beneficial effect with no mechanics of its own. */
public class SteeledNervesEffect extends MobEffect {
    public SteeledNervesEffect() {
        // The second argument is the effect's RGB colour, without alpha.
        super(MobEffectCategory.BENEFICIAL, 0xD9D2B8);
    }
}
