// Stand-in for the codec library's map codec (com.mojang.serialization), written from this mod's calls.
package com.mojang.serialization;
import com.mojang.datafixers.util.*;
import com.mojang.serialization.codecs.*;
import java.util.*;
import java.util.function.*;
public abstract class MapCodec<A> {
    /**
     * Decoding reads a plain Map keyed by strings and encoding writes into the caller's Map, while
     * the library's MapCodec works on MapLike and RecordBuilder and can also list its keys; this
     * stub has no keys method.
     */
    public abstract <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input);
    public abstract <T> DataResult<Map<String, T>> encode(A input, DynamicOps<T> ops, Map<String, T> map);
    public static <A> MapCodec<A> unit(A value) { return unit(() -> value); }
    public static <A> MapCodec<A> unit(Supplier<A> value) {
        return new MapCodec<>() {
            public <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input) { return DataResult.success(value.get()); }
            public <T> DataResult<Map<String, T>> encode(A input, DynamicOps<T> ops, Map<String, T> map) { return DataResult.success(map); }
        };
    }
    static <A, F> MapCodec<F> field(String name, Codec<A> codec, boolean optional) {
        return new MapCodec<>() {
            public <T> DataResult<F> decode(DynamicOps<T> ops, Map<String, T> input) {
                T value = input.get(name);
                if (value == null) return optional ? DataResult.success((F) Optional.empty()) : DataResult.error(() -> "No key " + name + " in " + input);
                return codec.parse(ops, value).map(a -> (F) (optional ? Optional.of(a) : a));
            }
            public <T> DataResult<Map<String, T>> encode(F input, DynamicOps<T> ops, Map<String, T> map) {
                Optional<A> value = optional ? (Optional<A>) input : Optional.of((A) input);
                return value.map(a -> codec.encodeStart(ops, a).map(t -> {
                    map.put(name, t);
                    return map;
                })).orElseGet(() -> DataResult.success(map));
            }
            public String toString() { return name + ": " + codec; }
        };
    }
    public Codec<A> codec() {
        return Codecs.of(toString(), (o, v) -> encode(v, o, new LinkedHashMap<>()).map(m -> o.createMap(m.entrySet().stream().map(e -> Pair.of(o.createString(e.getKey()), e.getValue())))),
                (o, t) -> o.getMapValues(t).flatMap(s -> decode(o, Codecs.toMap(o, s))));
    }
    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) { return RecordCodecBuilder.of(getter, this); }
    public MapCodec<A> fieldOf(String name) { return codec().fieldOf(name); }
    public <S> MapCodec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) { return flatXmap(a -> DataResult.success(to.apply(a)), s -> DataResult.success(from.apply(s))); }
    public <S> MapCodec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends DataResult<? extends A>> from) {
        MapCodec<A> self = this;
        return new MapCodec<>() {
            public <T> DataResult<S> decode(DynamicOps<T> ops, Map<String, T> input) { return self.decode(ops, input).flatMap(a -> to.apply(a).map(s -> (S) s)); }
            public <T> DataResult<Map<String, T>> encode(S input, DynamicOps<T> ops, Map<String, T> map) { return from.apply(input).flatMap(a -> self.encode(a, ops, map)); }
            public String toString() { return self.toString(); }
        };
    }
    public MapCodec<A> validate(Function<A, DataResult<A>> check) { return flatXmap(check, check); }
}
