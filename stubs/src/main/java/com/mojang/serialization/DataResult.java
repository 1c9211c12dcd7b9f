// Stand-in for the host API (Mojang's DataFixerUpper library), written from this mod's calls.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

/** A value or an error message (there are no partial results here). */
public final class DataResult<R> {
    private final R value;
    private final Supplier<String> message;

    private DataResult(R value, Supplier<String> message) {
        this.value = value;
        this.message = message;
    }

    public static <R> DataResult<R> success(R value) {
        return new DataResult<>(value, null);
    }

    public static <R> DataResult<R> error(Supplier<String> message) {
        return new DataResult<>(null, message);
    }

    public boolean isSuccess() {
        return message == null;
    }

    public boolean isError() {
        return message != null;
    }

    public Optional<R> result() {
        return isSuccess() ? Optional.ofNullable(value) : Optional.empty();
    }

    /**
     * Gives the message text itself; DataFixerUpper's error() gives an error object, whose
     * message() holds the text.
     */
    public Optional<String> error() {
        return isError() ? Optional.of(message.get()) : Optional.empty();
    }

    /** The value; an error is handed to onError and gives nothing. */
    public Optional<R> resultOrPartial(Consumer<String> onError) {
        if (isError()) {
            onError.accept(message.get());
        }
        return result();
    }

    public R getOrThrow() {
        if (isError()) {
            throw new IllegalStateException(message.get());
        }
        return value;
    }

    public <U> DataResult<U> map(Function<? super R, ? extends U> function) {
        return isSuccess() ? success(function.apply(value)) : error(message);
    }

    public <U> DataResult<U> flatMap(Function<? super R, DataResult<U>> function) {
        return isSuccess() ? function.apply(value) : error(message);
    }

    @Override
    public String toString() {
        return isSuccess() ? "DataResult[" + value + "]" : "DataResult.Error[" + message.get() + "]";
    }
}
