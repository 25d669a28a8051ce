// Stand-in for the codec library's result type (com.mojang.serialization), written from this mod's calls.
package com.mojang.serialization;
import java.util.*;
import java.util.function.*;
/**
 * No Lifecycle is carried here, unlike the library's results.
 */
public sealed interface DataResult<R> {
    static <R> DataResult<R> success(R value) { return new Success<>(value); }
    static <R> DataResult<R> error(Supplier<String> message) { return new Error<>(message, Optional.empty()); }
    static <R> DataResult<R> error(Supplier<String> message, R partial) { return new Error<>(message, Optional.of(partial)); }
    default Optional<R> result() { return this instanceof Success<R>(R v) ? Optional.of(v) : Optional.empty(); }
    default Optional<Error<R>> error() { return this instanceof Error<R> e ? Optional.of(e) : Optional.empty(); }
    default boolean isSuccess() { return this instanceof Success; }
    default boolean isError() { return this instanceof Error; }
    default Optional<R> resultOrPartial() { return this instanceof Error<R> e ? e.partialValue() : result(); }
    default Optional<R> resultOrPartial(Consumer<String> onError) {
        error().ifPresent(e -> onError.accept(e.message()));
        return resultOrPartial();
    }
    default R getOrThrow() { return getOrThrow(IllegalStateException::new); }
    default <E extends Throwable> R getOrThrow(Function<String, E> exception) throws E {
        if (this instanceof Error<R> e) throw exception.apply(e.message());
        return ((Success<R>) this).value();
    }
    default <T> DataResult<T> map(Function<? super R, ? extends T> f) {
        return switch (this) {
            case Success<R>(R v) -> success(f.apply(v));
            case Error<R>(var m, var p) -> new Error<>(m, p.map(f));
        };
    }
    default <T> DataResult<T> flatMap(Function<? super R, ? extends DataResult<T>> f) {
        return switch (this) {
            case Success<R>(R v) -> f.apply(v);
            case Error<R>(var m, var p) -> p.isEmpty() ? new Error<>(m, Optional.empty()) : switch (f.apply(p.get())) {
                case Success<T>(T v) -> new Error<>(m, Optional.of(v));
                case Error<T>(var m2, var p2) -> new Error<>(() -> m.get() + "; " + m2.get(), p2);
            };
        };
    }
    record Success<R>(R value) implements DataResult<R> {}
    record Error<R>(Supplier<String> messageSupplier, Optional<R> partialValue) implements DataResult<R> {
        public String message() { return messageSupplier.get(); }
        public String toString() { return "Error[" + message() + partialValue.map(v -> ", partial " + v).orElse("") + "]"; }
    }
}
