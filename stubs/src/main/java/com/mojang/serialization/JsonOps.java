// Stand-in for the codec library's JSON operations (com.mojang.serialization), written from this mod's calls.
package com.mojang.serialization;
import com.google.gson.*;
import com.mojang.datafixers.util.*;
import java.util.stream.*;
public final class JsonOps implements DynamicOps<JsonElement> {
    public static final JsonOps INSTANCE = new JsonOps();
    public JsonElement empty() { return JsonNull.INSTANCE; }
    public JsonElement createNumeric(Number value) { return new JsonPrimitive(value); }
    public JsonElement createString(String value) { return new JsonPrimitive(value); }
    public JsonElement createBoolean(boolean value) { return new JsonPrimitive(value); }
    public JsonElement createList(Stream<JsonElement> values) { return values.collect(JsonArray::new, JsonArray::add, JsonArray::addAll); }
    public JsonElement createMap(Stream<Pair<JsonElement, JsonElement>> entries) { return entries.collect(JsonObject::new, (o, p) -> o.add(p.getFirst().getAsString(), p.getSecond()), (a, b) -> {}); }
    public DataResult<Number> getNumberValue(JsonElement input) {
        return input instanceof JsonPrimitive p && !p.isString() ? DataResult.success(p.isNumber() ? p.getAsNumber() : p.getAsBoolean() ? 1 : 0) : DataResult.error(() -> "Not a number: " + input);
    }
    public DataResult<String> getStringValue(JsonElement input) { return input instanceof JsonPrimitive p && p.isString() ? DataResult.success(p.getAsString()) : DataResult.error(() -> "Not a string: " + input); }
    /**
     * JsonNull array elements and object values stay JsonNull here; the library hands them out as
     * null.
     */
    public DataResult<Stream<JsonElement>> getStream(JsonElement input) { return input instanceof JsonArray a ? DataResult.success(a.asList().stream()) : DataResult.error(() -> "Not a list: " + input); }
    public DataResult<Stream<Pair<JsonElement, JsonElement>>> getMapValues(JsonElement input) {
        return input instanceof JsonObject o ? DataResult.success(o.entrySet().stream().map(e -> Pair.of(new JsonPrimitive(e.getKey()), e.getValue()))) : DataResult.error(() -> "Not a map: " + input);
    }
    /**
     * Numbers pass to createNumeric as they are; the library first narrows each to the smallest
     * fitting numeric type.
     */
    public <U> U convertTo(DynamicOps<U> out, JsonElement input) { return out != this && input instanceof JsonPrimitive p && p.isBoolean() ? out.createBoolean(p.getAsBoolean()) : DynamicOps.super.convertTo(out, input); }
    public String toString() { return "JSON"; }
}
