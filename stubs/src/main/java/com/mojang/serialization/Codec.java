// Stand-in for the codec library's codec (com.mojang.serialization), written from this mod's calls.
package com.mojang.serialization;
import com.mojang.datafixers.util.*;
import java.util.*;
import java.util.function.*;
public interface Codec<A> {
    <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix);
    <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input);
    Codec<Boolean> BOOL = Codecs.of("Bool", (o, v) -> DataResult.success(o.createBoolean(v)), DynamicOps::getBooleanValue);
    Codec<Integer> INT = Codecs.of("Int", (o, v) -> DataResult.success(o.createNumeric(v)), (o, t) -> o.getNumberValue(t).map(Number::intValue));
    Codec<Float> FLOAT = Codecs.of("Float", (o, v) -> DataResult.success(o.createNumeric(v)), (o, t) -> o.getNumberValue(t).map(Number::floatValue));
    Codec<String> STRING = Codecs.of("String", (o, v) -> DataResult.success(o.createString(v)), DynamicOps::getStringValue);
    Codec<Dynamic<?>> PASSTHROUGH = Codecs.of("Passthrough", (o, v) -> DataResult.success(v.convert(o).getValue()), (o, t) -> DataResult.success(new Dynamic<>(o, t)));
    static Codec<Integer> intRange(int min, int max) { return Codecs.range(INT, min, max); }
    static Codec<Float> floatRange(float min, float max) { return Codecs.range(FLOAT, min, max); }
    static <E> Codec<List<E>> list(Codec<E> element) {
        return Codecs.of("List[" + element + "]", (o, v) -> Codecs.all(v.stream().map(e -> element.encodeStart(o, e))).map(l -> o.createList(l.stream())),
                (o, t) -> o.getStream(t).flatMap(s -> Codecs.all(s.map(e -> element.parse(o, e)))).map(List::copyOf));
    }
    static <F, S> Codec<Either<F, S>> either(Codec<F> first, Codec<S> second) {
        return Codecs.of("Either[" + first + ", " + second + "]", (o, v) -> v.map(f -> first.encodeStart(o, f), s -> second.encodeStart(o, s)), (o, t) -> Codecs.either(first.parse(o, t), () -> second.parse(o, t)));
    }
    static <F, S> MapCodec<Either<F, S>> mapEither(MapCodec<F> first, MapCodec<S> second) {
        // Map codecs here read and write a plain Map<String, T>; the library's use MapLike and
        // RecordBuilder.
        return new MapCodec<>() {
            public <T> DataResult<Either<F, S>> decode(DynamicOps<T> ops, Map<String, T> input) { return Codecs.either(first.decode(ops, input), () -> second.decode(ops, input)); }
            public <T> DataResult<Map<String, T>> encode(Either<F, S> input, DynamicOps<T> ops, Map<String, T> map) { return input.map(f -> first.encode(f, ops, map), s -> second.encode(s, ops, map)); }
        };
    }
    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> key, Codec<V> value) {
        return Codecs.of("Map[" + key + " -> " + value + "]",
                (o, m) -> Codecs.all(m.entrySet().stream().map(e -> key.encodeStart(o, e.getKey()).flatMap(k -> value.encodeStart(o, e.getValue()).map(v -> Pair.of(k, v))))).map(l -> o.createMap(l.stream())),
                (o, t) -> o.getMapValues(t).flatMap(s -> Codecs.all(s.map(p -> key.parse(o, p.getFirst()).flatMap(k -> value.parse(o, p.getSecond()).map(v -> Pair.of(k, v))))))
                        .map(l -> l.stream().collect(LinkedHashMap::new, (m, p) -> m.put(p.getFirst(), p.getSecond()), Map::putAll)));
    }
    static <A> Codec<A> lazyInitialized(Supplier<Codec<A>> codec) {
        Codec<?>[] once = new Codec<?>[1];
        Supplier<Codec<A>> get = () -> (Codec<A>) (once[0] == null ? once[0] = codec.get() : once[0]);
        return Codecs.of("Lazy", (o, v) -> get.get().encodeStart(o, v), (o, t) -> get.get().parse(o, t));
    }
    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) { return encode(input, ops, ops.empty()); }
    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) { return decode(ops, input).map(Pair::getFirst); }
    default Codec<List<A>> listOf() { return list(this); }
    /**
     * Derived codecs keep the base codec's name; the library appends a suffix such as [xmapped].
     */
    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) { return Codecs.of(toString(), (o, v) -> encodeStart(o, from.apply(v)), (o, t) -> parse(o, t).map(to)); }
    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends A> from) { return flatXmap(to, s -> DataResult.success(from.apply(s))); }
    default <S> Codec<S> flatComapMap(Function<? super A, ? extends S> to, Function<? super S, ? extends DataResult<? extends A>> from) { return flatXmap(a -> DataResult.success(to.apply(a)), from); }
    default <S> Codec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends DataResult<? extends A>> from) {
        return Codecs.of(toString(), (o, v) -> from.apply(v).flatMap(a -> encodeStart(o, a)), (o, t) -> parse(o, t).flatMap(a -> to.apply(a).map(s -> (S) s)));
    }
    default Codec<A> validate(Function<A, DataResult<A>> check) { return flatXmap(check, check); }
    default MapCodec<A> fieldOf(String name) { return MapCodec.field(name, this, false); }
    default MapCodec<Optional<A>> optionalFieldOf(String name) { return MapCodec.field(name, this, true); }
    default MapCodec<A> optionalFieldOf(String name, A fallback) { return optionalFieldOf(name).xmap(o -> o.orElse(fallback), a -> a.equals(fallback) ? Optional.empty() : Optional.of(a)); }
    default <E> Codec<E> dispatch(Function<? super E, ? extends A> type, Function<? super A, ? extends MapCodec<? extends E>> codec) { return dispatch("type", type, codec); }
    default <E> Codec<E> dispatch(String typeKey, Function<? super E, ? extends A> type, Function<? super A, ? extends MapCodec<? extends E>> codec) {
        return new MapCodec<E>() {
            public <T> DataResult<E> decode(DynamicOps<T> ops, Map<String, T> input) {
                T t = input.get(typeKey);
                return t == null ? DataResult.error(() -> "No key " + typeKey + " in " + input) : parse(ops, t).flatMap(a -> codec.apply(a).decode(ops, input).map(e -> (E) e));
            }
            public <T> DataResult<Map<String, T>> encode(E input, DynamicOps<T> ops, Map<String, T> map) {
                A a = type.apply(input);
                return encodeStart(ops, a).flatMap(t -> {
                    map.put(typeKey, t);
                    return ((MapCodec<E>) codec.apply(a)).encode(input, ops, map);
                });
            }
        }.codec();
    }
}
