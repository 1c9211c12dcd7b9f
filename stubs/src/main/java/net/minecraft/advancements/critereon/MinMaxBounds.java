// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.advancements.critereon;

import java.util.Optional;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/** Number ranges with optional ends. */
public interface MinMaxBounds {
    /** An int range; in data a number (exactly that) or {"min", "max"}. */
    record Ints(Optional<Integer> min, Optional<Integer> max) {
        public static final Ints ANY = new Ints(Optional.empty(), Optional.empty());
        private static final Codec<Ints> RANGE = RecordCodecBuilder.create(i -> i.group(
                Codec.INT.optionalFieldOf("min").forGetter(Ints::min),
                Codec.INT.optionalFieldOf("max").forGetter(Ints::max)
        ).apply(i, Ints::new));
        public static final Codec<Ints> CODEC = new Codec<>() {
            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Ints input) {
                // This stub always writes a {"min", "max"} map, unlike the real codec, which
                // writes a bound with equal ends as a plain number.
                return RANGE.encodeStart(ops, input);
            }

            @Override
            public <T> DataResult<Ints> parse(DynamicOps<T> ops, T input) {
                DataResult<Integer> exact = Codec.INT.parse(ops, input);
                return exact.isSuccess() ? exact.map(Ints::exactly) : RANGE.parse(ops, input);
            }
        };

        public static Ints exactly(int n) { return new Ints(Optional.of(n), Optional.of(n)); }

        public boolean matches(int n) {
            return min.map(m -> n >= m).orElse(true) && max.map(m -> n <= m).orElse(true);
        }
    }
}
