// Stand-in for the game's holder set codecs (net.minecraft), written from this mod's calls.
package net.minecraft.core;
import com.mojang.datafixers.util.*;
import com.mojang.serialization.*;
import java.util.*;
import net.minecraft.resources.*;
import net.minecraft.tags.*;
public interface RegistryCodecs {
    static <E> Codec<HolderSet<E>> homogeneousList(ResourceKey<? extends Registry<E>> registryKey) {
        Codec<Holder<E>> element = RegistryFixedCodec.create(registryKey);
        Codec<List<Holder<E>>> list = Codec.either(element.listOf(), element).xmap(e -> e.map(l -> l, List::of), l -> l.size() == 1 ? Either.right(l.get(0)) : Either.left(l));
        Codec<TagKey<E>> tagCodec = TagKey.hashedCodec(registryKey);
        Codec<HolderSet<E>> tag = new Codec<>() {
            public <T> DataResult<T> encode(HolderSet<E> set, DynamicOps<T> ops, T prefix) { return set.unwrapKey().map(k -> tagCodec.encode(k, ops, prefix)).orElseGet(() -> DataResult.error(() -> "Not a tag")); }
            public <T> DataResult<Pair<HolderSet<E>, T>> decode(DynamicOps<T> ops, T input) {
                return tagCodec.decode(ops, input).flatMap(p -> RegistryOps.lookup(ops, registryKey).<DataResult<Pair<HolderSet<E>, T>>>map(g -> g.get(p.getFirst())
                        .map(set -> DataResult.success(p.<HolderSet<E>>mapFirst(k -> set))).orElseGet(() -> DataResult.error(() -> "Missing tag: " + p.getFirst())))
                        .orElseGet(() -> DataResult.error(() -> "Can't access registry " + registryKey.identifier())));
            }
        };
        return Codec.either(tag, list).xmap(e -> e.map(s -> s, HolderSet::direct), set -> set.unwrapKey().isPresent() ? Either.left(set) : Either.right(set.contents()));
    }
}
