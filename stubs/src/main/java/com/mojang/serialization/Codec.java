// Stand-in for the host API (Mojang's DataFixerUpper library), written from this mod's calls.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

/** Turns values of A into data of any format and back. */
public interface Codec<A> {
    Codec<Boolean> BOOL = new Codec<>() {
        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Boolean input) {
            return DataResult.success(ops.createBoolean(input));
        }

        @Override
        public <T> DataResult<Boolean> parse(DynamicOps<T> ops, T input) {
            return ops.getBooleanValue(input);
        }
    };
    Codec<String> STRING = new Codec<>() {
        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, String input) {
            return DataResult.success(ops.createString(input));
        }

        @Override
        public <T> DataResult<String> parse(DynamicOps<T> ops, T input) {
            return ops.getStringValue(input);
        }
    };
    Codec<Integer> INT = number(Number::intValue);
    Codec<Long> LONG = number(Number::longValue);
    Codec<Float> FLOAT = number(Number::floatValue);
    Codec<Double> DOUBLE = number(Number::doubleValue);

    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input);

    <T> DataResult<A> parse(DynamicOps<T> ops, T input);

    /** A number codec; the value's own type picks the number kind it is written as. */
    private static <N extends Number> Codec<N> number(Function<Number, N> convert) {
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, N n) {
                return DataResult.success(n instanceof Integer i ? ops.createInt(i) : n instanceof Long l
                        ? ops.createLong(l) : n instanceof Float f ? ops.createFloat(f) : ops.createDouble(n.doubleValue()));
            }

            @Override
            public <T> DataResult<N> parse(DynamicOps<T> ops, T input) {
                return ops.getNumberValue(input).map(convert);
            }
        };
    }

    static <A> Codec<A> unit(A value) {
        return unit(() -> value);
    }

    /** Always decodes to the supplied value; encodes to an empty map. */
    static <A> Codec<A> unit(Supplier<A> value) {
        return MapCodec.unit(value).codec();
    }

    default Codec<List<A>> listOf() {
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, List<A> input) {
                // Both directions stop at the first element that fails and give only its error;
                // DataFixerUpper's list codec goes on through the rest and can keep the elements
                // that worked as a partial result.
                DataResult<List<T>> result = DataResult.success(new ArrayList<>());
                for (A a : input) {
                    result = result.flatMap(out -> Codec.this.encodeStart(ops, a).map(t -> {
                        out.add(t);
                        return out;
                    }));
                }
                return result.map(ops::createList);
            }

            @Override
            public <T> DataResult<List<A>> parse(DynamicOps<T> ops, T input) {
                return ops.getList(input).flatMap(list -> {
                    DataResult<List<A>> result = DataResult.success(new ArrayList<>());
                    for (T t : list) {
                        result = result.flatMap(out -> Codec.this.parse(ops, t).map(a -> {
                            out.add(a);
                            return out;
                        }));
                    }
                    return result;
                });
            }
        };
    }

    default <B> Codec<B> xmap(Function<? super A, ? extends B> to, Function<? super B, ? extends A> from) {
        return flatXmap(a -> DataResult.success(to.apply(a)), b -> DataResult.success(from.apply(b)));
    }

    default <B> Codec<B> flatXmap(Function<A, DataResult<B>> to, Function<B, DataResult<A>> from) {
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, B input) {
                return from.apply(input).flatMap(a -> Codec.this.encodeStart(ops, a));
            }

            @Override
            public <T> DataResult<B> parse(DynamicOps<T> ops, T input) {
                return Codec.this.parse(ops, input).flatMap(to);
            }
        };
    }

    /** A required field of a map. */
    default MapCodec<A> fieldOf(String name) {
        return new MapCodec<>() {
            @Override
            public <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input) {
                T value = input.get(name);
                return value == null ? DataResult.error(() -> "No key " + name + " in map") : Codec.this.parse(ops, value);
            }

            @Override
            public <T> void encode(A input, DynamicOps<T> ops, Map<String, T> into) {
                // A failed encode throws IllegalStateException here; in DataFixerUpper a field's
                // encode error is carried in the returned record builder's result instead.
                into.put(name, Codec.this.encodeStart(ops, input).getOrThrow());
            }
        };
    }

    /** A field that may be missing. */
    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        return new MapCodec<>() {
            @Override
            public <T> DataResult<Optional<A>> decode(DynamicOps<T> ops, Map<String, T> input) {
                T value = input.get(name);
                return value == null ? DataResult.success(Optional.empty()) : Codec.this.parse(ops, value).map(Optional::of);
            }

            @Override
            public <T> void encode(Optional<A> input, DynamicOps<T> ops, Map<String, T> into) {
                // As in fieldOf, a failed encode throws here rather than being carried in a
                // result.
                input.ifPresent(a -> into.put(name, Codec.this.encodeStart(ops, a).getOrThrow()));
            }
        };
    }

    /** A field that is the default value when missing; the default is not written. */
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return optionalFieldOf(name).xmap(o -> o.orElse(defaultValue),
                a -> Objects.equals(a, defaultValue) ? Optional.empty() : Optional.of(a));
    }
}
