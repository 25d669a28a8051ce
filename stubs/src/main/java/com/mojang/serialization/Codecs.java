// Stand-in for the codec library's internals (com.mojang.serialization), written from this mod's calls.
package com.mojang.serialization;
import com.mojang.datafixers.util.*;
import java.util.*;
import java.util.function.*;
import java.util.stream.*;
final class Codecs {
    interface Enc<A> { DataResult<Object> enc(DynamicOps<Object> ops, A value); }
    interface Dec<A> { DataResult<? extends A> dec(DynamicOps<Object> ops, Object input); }
    static <A> Codec<A> of(String name, Enc<? super A> enc, Dec<? extends A> dec) {
        return new Codec<>() {
            public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
                DataResult<T> r = (DataResult) enc.enc((DynamicOps) ops, input);
                return prefix == null || prefix.equals(ops.empty()) ? r : r.flatMap(v -> ops.getMapValues(v).flatMap(s -> ops.getMapValues(prefix).map(s0 -> ops.createMap(Stream.concat(s0, s)))));
            }
            public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) { return ((DataResult<A>) dec.dec((DynamicOps) ops, input)).map(a -> Pair.of(a, input)); }
            public String toString() { return name; }
        };
    }
    static <T> Map<String, T> toMap(DynamicOps<T> ops, Stream<Pair<T, T>> entries) {
        return entries.collect(LinkedHashMap::new, (m, p) -> m.put(ops.getStringValue(p.getFirst()).result().orElseGet(() -> String.valueOf(p.getFirst())), p.getSecond()), Map::putAll);
    }
    static <E> DataResult<List<E>> all(Stream<? extends DataResult<? extends E>> results) {
        List<E> values = new ArrayList<>();
        List<Supplier<String>> errors = new ArrayList<>();
        results.forEach(r -> {
            r.resultOrPartial().ifPresent(values::add);
            r.error().ifPresent(e -> errors.add(e.messageSupplier()));
        });
        return errors.isEmpty() ? DataResult.success(values) : DataResult.error(() -> errors.stream().map(Supplier::get).collect(Collectors.joining("; ")), values);
    }
    static <N extends Number & Comparable<N>> Codec<N> range(Codec<N> codec, N min, N max) {
        return codec.validate(v -> v.compareTo(min) >= 0 && v.compareTo(max) <= 0 ? DataResult.success(v) : DataResult.error(() -> "Value " + v + " outside of range [" + min + ":" + max + "]"));
    }
    /**
     * When both sides fail, partial results are dropped; the library returns the first failing
     * side that has a partial value.
     */
    static <F, S> DataResult<Either<F, S>> either(DataResult<F> f, Supplier<DataResult<S>> second) {
        if (f.isSuccess()) return f.map(Either::left);
        DataResult<S> s = second.get();
        return s.isSuccess() ? s.map(Either::right) : DataResult.error(() -> "Failed to parse either. First: " + f.error().orElseThrow().message() + "; Second: " + s.error().orElseThrow().message());
    }
}
