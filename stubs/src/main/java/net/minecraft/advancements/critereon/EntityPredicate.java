// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.advancements.critereon;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

public final class EntityPredicate {
    private EntityPredicate() {}

    /** A criterion's "player" conditions. None of the mod's data gives any, so the stand-in refuses them rather than ignore them. */
    public static final Codec<ContextAwarePredicate> ADVANCEMENT_CODEC = new Codec<>() {
        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, ContextAwarePredicate input) {
            return DataResult.error(() -> "The host stand-in writes no player conditions");
        }

        @Override
        public <T> DataResult<ContextAwarePredicate> parse(DynamicOps<T> ops, T input) {
            return DataResult.error(() -> "The host stand-in reads no player conditions");
        }
    };
}
