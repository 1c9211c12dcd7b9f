/*
 * Registers two advancement criterion triggers under the velnelio namespace and defines how their
 * conditions are read and matched. Each trigger's Instance record is decoded from a criterion's
 * conditions by its CODEC. Its trigger method then awards each of the player's criteria whose
 * condition passes the given test. Callers fire MILESTONE with a milestone name and CONFIDENCE
 * with an integer level; the holders resolve only once the TRIGGERS register has run.
 */
package com.velnelio.registry;

import java.util.Optional;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.advancements.critereon.ContextAwarePredicate;
import net.minecraft.advancements.critereon.EntityPredicate;
import net.minecraft.advancements.critereon.MinMaxBounds;
import net.minecraft.advancements.critereon.SimpleCriterionTrigger;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** The mod's advancement triggers. */
public final class ModTriggers {
    private ModTriggers() {}

    /**
     * Registering here yields the ids velnelio:milestone and velnelio:confidence, the names
     * advancement files give as a criterion's trigger.
     */
    public static final DeferredRegister<CriterionTrigger<?>> TRIGGERS =
            DeferredRegister.create(Registries.TRIGGER_TYPE, "velnelio");

    /** velnelio:milestone, fired with a story milestone such as "drawer" or "read_treatise". */
    public static final DeferredHolder<CriterionTrigger<?>, MilestoneTrigger> MILESTONE =
            TRIGGERS.register("milestone", MilestoneTrigger::new);

    /** velnelio:confidence, fired after every trade with the doctor's confidence level. */
    public static final DeferredHolder<CriterionTrigger<?>, ConfidenceTrigger> CONFIDENCE =
            TRIGGERS.register("confidence", ConfidenceTrigger::new);

    /** Matches criteria whose "milestone" equals the one fired. */
    public static final class MilestoneTrigger extends SimpleCriterionTrigger<MilestoneTrigger.Instance> {
        /**
         * This is an exact, case-sensitive string match: firing "drawer" completes only criteria
         * whose milestone is exactly "drawer", never "Drawer".
         */
        public void trigger(ServerPlayer player, String milestone) {
            trigger(player, i -> i.milestone().equals(milestone));
        }

        @Override
        public Codec<Instance> codec() {
            return Instance.CODEC;
        }

        /**
         * The milestone field is required, so a criterion without it fails to decode; player is
         * optional, and when it is absent any player passes.
         */
        public record Instance(Optional<ContextAwarePredicate> player, String milestone) implements SimpleCriterionTrigger.SimpleInstance {
            static final Codec<Instance> CODEC = RecordCodecBuilder.create(i -> i.group(
                    EntityPredicate.ADVANCEMENT_CODEC.optionalFieldOf("player").forGetter(Instance::player),
                    Codec.STRING.fieldOf("milestone").forGetter(Instance::milestone)).apply(i, Instance::new));
        }
    }

    /** Matches criteria whose "level" bounds hold the confidence fired; no bounds match any level. */
    public static final class ConfidenceTrigger extends SimpleCriterionTrigger<ConfidenceTrigger.Instance> {
        public void trigger(ServerPlayer player, int level) {
            // Bounds of {"min": 3} match levels 3 and 5 but not 2, and ANY matches every level.
            trigger(player, i -> i.level().matches(level));
        }

        @Override
        public Codec<Instance> codec() {
            return Instance.CODEC;
        }

        public record Instance(Optional<ContextAwarePredicate> player, MinMaxBounds.Ints level) implements SimpleCriterionTrigger.SimpleInstance {
            /**
             * The level field defaults to ANY when it is omitted, so such a criterion completes
             * the first time the trigger fires.
             */
            static final Codec<Instance> CODEC = RecordCodecBuilder.create(i -> i.group(
                    EntityPredicate.ADVANCEMENT_CODEC.optionalFieldOf("player").forGetter(Instance::player),
                    MinMaxBounds.Ints.CODEC.optionalFieldOf("level", MinMaxBounds.Ints.ANY).forGetter(Instance::level))
                    .apply(i, Instance::new));
        }
    }
}
