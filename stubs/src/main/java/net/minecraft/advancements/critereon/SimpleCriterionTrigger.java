// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.advancements.critereon;

import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;

import com.mojang.serialization.Codec;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.Criterion;
import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.advancements.CriterionTriggerInstance;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.level.ServerPlayer;

/** A trigger that, when fired for a player, awards each matching criterion of the loaded advancements. */
public abstract class SimpleCriterionTrigger<T extends SimpleCriterionTrigger.SimpleInstance> implements CriterionTrigger<T> {
    @Override
    public abstract Codec<T> codec();

    /** Awards every criterion of this trigger whose instance passes test, in advancements the player has not done. */
    @SuppressWarnings("unchecked")
    protected void trigger(ServerPlayer player, Predicate<T> test) {
        PlayerAdvancements progress = player.getAdvancements();
        for (AdvancementHolder a : player.server.getAdvancements().getAllAdvancements()) {
            if (progress.getOrStartProgress(a).isDone()) continue;
            for (Map.Entry<String, Criterion<?>> c : a.value().criteria().entrySet()) {
                if (c.getValue().trigger() == this && test.test((T) c.getValue().triggerInstance())) progress.award(a, c.getKey());
            }
        }
    }

    /** The conditions of a simple trigger's criterion, with those on the player. */
    public interface SimpleInstance extends CriterionTriggerInstance {
        Optional<ContextAwarePredicate> player();
    }
}
