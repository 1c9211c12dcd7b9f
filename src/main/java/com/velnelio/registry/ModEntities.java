/*
 * Registers three entity types and supplies attribute maps for the two built from JekyllEntity and
 * HydeEntity; the debris type receives none here. Each builder fixes the hitbox width and height,
 * the eye height where set, and how many chunks away clients track the entity.
 */
package com.velnelio.registry;

import com.velnelio.entity.HurledDebrisEntity;
import com.velnelio.entity.HydeEntity;
import com.velnelio.entity.JekyllEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Mod-owned entity types. */
public final class ModEntities {
    private ModEntities() {}

    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(Registries.ENTITY_TYPE, "velnelio");

    /**
     * The hitbox is 0.6 wide and 1.95 tall with eyes at 1.72, and clients track the entity within
     * 10 chunks.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<JekyllEntity>> DR_JEKYLL =
            ENTITIES.register("dr_jekyll", () -> EntityType.Builder.of(JekyllEntity::new, MobCategory.MISC)
                    .sized(0.6F, 1.95F)
                    .eyeHeight(1.72F)
                    .clientTrackingRange(10)
                    .build("dr_jekyll"));

    /** Larger than Jekyll's frame. */
    public static final DeferredHolder<EntityType<?>, EntityType<HydeEntity>> MR_HYDE =
            ENTITIES.register("mr_hyde", () -> EntityType.Builder.of(HydeEntity::new, MobCategory.MONSTER)
                    .sized(1.3F, 2.9F)
                    .eyeHeight(2.35F)
                    .clientTrackingRange(12)
                    .build("mr_hyde"));

    /** Debris thrown by Hyde. */
    public static final DeferredHolder<EntityType<?>, EntityType<HurledDebrisEntity>> HURLED_DEBRIS =
            ENTITIES.register("hurled_debris", () -> EntityType.Builder.<HurledDebrisEntity>of(HurledDebrisEntity::new, MobCategory.MISC)
                    .sized(0.8F, 0.8F)
                    .clientTrackingRange(8)
                    .updateInterval(5)
                    .build("hurled_debris"));

    /**
     * Calls get() on both holders, so it relies on the entity types already being registered. It
     * builds each mob's attribute map from that class's createAttributes builder.
     */
    public static void onEntityAttributes(EntityAttributeCreationEvent event) {
        event.put(DR_JEKYLL.get(), JekyllEntity.createAttributes().build());
        event.put(MR_HYDE.get(), HydeEntity.createAttributes().build());
    }
}
