// Stand-in for the codec library's either type (com.mojang.datafixers), written from this mod's calls.
package com.mojang.datafixers.util;
import java.util.*;
import java.util.function.*;
public sealed interface Either<L, R> {
    static <L, R> Either<L, R> left(L value) { return new Left<>(value); }
    static <L, R> Either<L, R> right(R value) { return new Right<>(value); }
    default <T> T map(Function<? super L, ? extends T> l, Function<? super R, ? extends T> r) { return this instanceof Left<L, R>(L v) ? l.apply(v) : r.apply(((Right<L, R>) this).value()); }
    default Optional<L> left() { return this instanceof Left<L, R>(L v) ? Optional.of(v) : Optional.empty(); }
    default Optional<R> right() { return this instanceof Right<L, R>(R v) ? Optional.of(v) : Optional.empty(); }
    record Left<L, R>(L value) implements Either<L, R> {}
    record Right<L, R>(R value) implements Either<L, R> {}
}
