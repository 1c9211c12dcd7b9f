// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.advancements;

import com.mojang.serialization.Codec;

/** A kind of advancement criterion; its codec reads a criterion's "conditions". */
public interface CriterionTrigger<T extends CriterionTriggerInstance> {
    Codec<T> codec();
}
