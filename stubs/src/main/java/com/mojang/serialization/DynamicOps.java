// Stand-in for the codec library's data-format operations (com.mojang.serialization), written from this mod's calls.
package com.mojang.serialization;
import com.mojang.datafixers.util.*;
import java.util.stream.*;
public interface DynamicOps<T> {
    T empty();
    T createNumeric(Number value);
    T createString(String value);
    T createList(Stream<T> values);
    T createMap(Stream<Pair<T, T>> entries);
    DataResult<Number> getNumberValue(T input);
    DataResult<String> getStringValue(T input);
    DataResult<Stream<T>> getStream(T input);
    DataResult<Stream<Pair<T, T>>> getMapValues(T input);
    default T createBoolean(boolean value) { return createNumeric((byte) (value ? 1 : 0)); }
    default DataResult<Boolean> getBooleanValue(T input) { return getNumberValue(input).map(n -> n.byteValue() != 0); }
    /**
     * A shared default here; in the library each ops type implements convertTo itself.
     */
    default <U> U convertTo(DynamicOps<U> out, T input) {
        if (out == this) return (U) input;
        if (input == null || input.equals(empty())) return out.empty();
        var map = getMapValues(input);
        if (map.isSuccess()) return out.createMap(map.getOrThrow().map(p -> Pair.of(convertTo(out, p.getFirst()), convertTo(out, p.getSecond()))));
        var list = getStream(input);
        if (list.isSuccess()) return out.createList(list.getOrThrow().map(e -> convertTo(out, e)));
        var string = getStringValue(input);
        return string.isSuccess() ? out.createString(string.getOrThrow()) : getNumberValue(input).map(out::createNumeric).result().orElseGet(out::empty);
    }
}
