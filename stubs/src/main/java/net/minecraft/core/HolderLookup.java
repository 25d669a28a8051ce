// Stand-in for the game's holder lookup (net.minecraft), written from this mod's calls.
package net.minecraft.core;
import com.mojang.serialization.*;
import java.util.*;
import java.util.stream.*;
import net.minecraft.resources.*;
import net.minecraft.tags.*;
public interface HolderLookup<T> extends HolderGetter<T> {
    Stream<Holder.Reference<T>> listElements();
    Stream<HolderSet.Named<T>> listTags();
    default Stream<ResourceKey<T>> listElementIds() { return listElements().map(Holder.Reference::key); }
    interface RegistryLookup<T> extends HolderLookup<T> {
        ResourceKey<? extends Registry<? extends T>> key();
    }
    interface Provider extends HolderGetter.Provider {
        <T> Optional<? extends RegistryLookup<T>> lookup(ResourceKey<? extends Registry<? extends T>> key);
        default <T> RegistryLookup<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> key) { return lookup(key).orElseThrow(() -> new IllegalStateException("Registry " + key.identifier() + " not found")); }
        default <V> RegistryOps<V> createSerializationContext(DynamicOps<V> ops) { return RegistryOps.create(ops, this); }
        static Provider create(Stream<? extends RegistryLookup<?>> lookups) {
            List<? extends RegistryLookup<?>> all = lookups.toList();
            return new Provider() {
                // Scans the list on every call and the first lookup with a matching key wins; the
                // game collects the lookups into a map, which rejects two with one key.
                public <T> Optional<RegistryLookup<T>> lookup(ResourceKey<? extends Registry<? extends T>> key) { return all.stream().filter(l -> l.key().equals(key)).findFirst().map(l -> (RegistryLookup<T>) l); }
            };
        }
    }
}
