// Stand-in for the game's registry interface (net.minecraft), written from this mod's calls.
package net.minecraft.core;
import com.mojang.serialization.*;
import java.util.*;
import java.util.stream.*;
import net.minecraft.resources.*;
public interface Registry<T> extends HolderLookup.RegistryLookup<T> {
    ResourceKey<? extends Registry<T>> key();
    Optional<ResourceKey<T>> getResourceKey(T value);
    Holder<T> wrapAsHolder(T value);
    default Optional<Holder.Reference<T>> get(Identifier id) { return get(ResourceKey.create(key(), id)); }
    default Identifier getKey(T value) { return getResourceKey(value).map(ResourceKey::identifier).orElse(null); }
    default Optional<T> getOptional(ResourceKey<T> key) { return get(key).map(Holder::value); }
    default Optional<T> getOptional(Identifier id) { return id == null ? Optional.empty() : get(id).map(Holder::value); }
    default T getValue(Identifier id) { return getOptional(id).orElse(null); }
    default Set<Identifier> keySet() { return listElementIds().map(ResourceKey::identifier).collect(Collectors.toSet()); }
    default Stream<T> stream() { return listElements().map(Holder::value); }
    default Codec<T> byNameCodec() {
        return Identifier.CODEC.flatXmap(id -> getOptional(id).map(DataResult::success).orElseGet(() -> DataResult.error(() -> "Unknown registry key in " + key().identifier() + ": " + id)),
                value -> getResourceKey(value).map(k -> DataResult.success(k.identifier())).orElseGet(() -> DataResult.error(() -> "Unknown registry element in " + key().identifier() + ": " + value)));
    }
    static <V, T extends V> T register(Registry<V> registry, ResourceKey<V> key, T value) {
        ((MappedRegistry<V>) registry).register(key, value);
        return value;
    }
    static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) { return register(registry, ResourceKey.create(registry.key(), id), value); }
    static <V, T extends V> T register(Registry<V> registry, String id, T value) { return register(registry, Identifier.parse(id), value); }
}
