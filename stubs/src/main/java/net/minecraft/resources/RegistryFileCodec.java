// Stand-in for the game's registry-or-inline holder codec (net.minecraft), written from this mod's calls.
package net.minecraft.resources;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import org.jspecify.annotations.Nullable;

/**
 * Reads a holder from a registered id (through {@link RegistryOps}) or, when an element codec is given,
 * from an inline value; writes a registered holder as its id and a direct one inline.
 */
public final class RegistryFileCodec<E> implements Codec<Holder<E>> {
    private final ResourceKey<? extends Registry<E>> registryKey;
    private final @Nullable Codec<E> elementCodec;

    private RegistryFileCodec(ResourceKey<? extends Registry<E>> registryKey, @Nullable Codec<E> elementCodec) {
        this.registryKey = registryKey;
        this.elementCodec = elementCodec;
    }

    public static <E> RegistryFileCodec<E> create(ResourceKey<? extends Registry<E>> registryKey, Codec<E> elementCodec) {
        return new RegistryFileCodec<>(registryKey, elementCodec);
    }

    public static <E> RegistryFileCodec<E> idOnly(ResourceKey<? extends Registry<E>> registryKey) {
        return new RegistryFileCodec<>(registryKey, null);
    }

    @Override public <T> DataResult<T> encode(Holder<E> holder, DynamicOps<T> ops, T prefix) {
        var key = holder.unwrapKey();
        if (key.isPresent()) {
            if (!key.get().isFor(registryKey)) return DataResult.error(() -> "Element " + key.get() + " is not from registry " + registryKey.identifier());
            return Identifier.CODEC.encode(key.get().identifier(), ops, prefix);
        }
        if (elementCodec == null) return DataResult.error(() -> "Elements from registry " + registryKey.identifier() + " can't be written inline");
        return elementCodec.encode(holder.value(), ops, prefix);
    }

    @Override public <T> DataResult<Pair<Holder<E>, T>> decode(DynamicOps<T> ops, T input) {
        var id = Identifier.CODEC.decode(ops, input);
        if (id.isError() || ops.getStringValue(input).isError()) {
            if (elementCodec == null) return DataResult.error(() -> "Expected an id from registry " + registryKey.identifier() + ", got " + input);
            return elementCodec.decode(ops, input).map(p -> p.mapFirst(Holder::direct));
        }
        var getter = RegistryOps.lookup(ops, registryKey);
        if (getter.isEmpty()) return DataResult.error(() -> "Can't access registry " + registryKey.identifier());
        Identifier value = id.getOrThrow().getFirst();
        ResourceKey<E> key = ResourceKey.create(registryKey, value);
        return getter.get().get(key).<DataResult<Pair<Holder<E>, T>>>map(ref -> DataResult.success(Pair.of(ref, input)))
                .orElseGet(() -> DataResult.error(() -> "Failed to get element " + key));
    }
}
