// Stand-in for the game's registry-or-inline holder codec (net.minecraft), written from this mod's calls.
package net.minecraft.resources;
import com.mojang.datafixers.util.*;
import com.mojang.serialization.*;
import net.minecraft.core.*;
public record RegistryFileCodec<E>(ResourceKey<? extends Registry<E>> registryKey, Codec<E> elementCodec) implements Codec<Holder<E>> {
    public static <E> RegistryFileCodec<E> create(ResourceKey<? extends Registry<E>> registryKey, Codec<E> elementCodec) { return new RegistryFileCodec<>(registryKey, elementCodec); }
    public static <E> RegistryFileCodec<E> idOnly(ResourceKey<? extends Registry<E>> registryKey) { return new RegistryFileCodec<>(registryKey, null); }
    public <T> DataResult<T> encode(Holder<E> holder, DynamicOps<T> ops, T prefix) {
        var key = holder.unwrapKey();
        if (key.isPresent()) {
            if (!key.get().isFor(registryKey)) return DataResult.error(() -> "Element " + key.get() + " is not from registry " + registryKey.identifier());
            return Identifier.CODEC.encode(key.get().identifier(), ops, prefix);
        }
        if (elementCodec == null) return DataResult.error(() -> "Elements from registry " + registryKey.identifier() + " can't be written inline");
        return elementCodec.encode(holder.value(), ops, prefix);
    }
    public <T> DataResult<Pair<Holder<E>, T>> decode(DynamicOps<T> ops, T input) {
        var id = Identifier.CODEC.decode(ops, input);
        if (id.isError()) {
            if (elementCodec == null) return DataResult.error(() -> "Expected an id from registry " + registryKey.identifier() + ", got " + input);
            return elementCodec.decode(ops, input).map(p -> p.mapFirst(Holder::direct));
        }
        // When the ops carry no registries, a valid id gives an error here, while the game's codec
        // then decodes the input inline with the element codec.
        var getter = RegistryOps.lookup(ops, registryKey);
        if (getter.isEmpty()) return DataResult.error(() -> "Can't access registry " + registryKey.identifier());
        ResourceKey<E> key = ResourceKey.create(registryKey, id.getOrThrow().getFirst());
        return getter.get().get(key).<DataResult<Pair<Holder<E>, T>>>map(ref -> DataResult.success(Pair.of(ref, input))).orElseGet(() -> DataResult.error(() -> "Failed to get element " + key));
    }
}
