// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.server;

import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

/** Fills the game's own registries before any mod loads. */
public final class Bootstrap {
    private static boolean done;

    private Bootstrap() {}

    /**
     * Unlike the game's bootstrap, this registers by touching one constant per class and does not
     * freeze the registries.
     */
    public static synchronized void bootStrap() {
        if (done) return;
        done = true;
        Blocks.AIR.defaultBlockState();
        Items.AIR.getDefaultInstance();
        SoundEvents.BOOK_PAGE_TURN.getLocation();
        MobEffects.REGENERATION.value();
        CriteriaTriggers.CONSUME_ITEM.codec();
        DefaultAttributes.put(EntityType.PLAYER, LivingEntity.createLivingAttributes()
                .add(Attributes.ATTACK_DAMAGE, 1.0).add(Attributes.MOVEMENT_SPEED, 0.1).build());
    }
}
