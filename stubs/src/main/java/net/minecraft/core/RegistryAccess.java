// Stand-in for the game's registry set (net.minecraft), written from this mod's calls.
package net.minecraft.core;

import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;

/** Holds registries by their registry key. */
public interface RegistryAccess extends HolderLookup.Provider {
    Stream<Registry<?>> registries();

    @Override <E> Optional<Registry<E>> lookup(ResourceKey<? extends Registry<? extends E>> key);

    @Override default <E> Registry<E> lookupOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
        return lookup(key).orElseThrow(() -> new IllegalStateException("Missing registry: " + key.identifier()));
    }

    @Override default Stream<ResourceKey<? extends Registry<?>>> listRegistryKeys() { return registries().map(Registry::key); }

    interface Frozen extends RegistryAccess {}

    static Frozen of(Collection<? extends Registry<?>> registries) {
        List<Registry<?>> all = List.copyOf(registries);
        return new Frozen() {
            @Override public Stream<Registry<?>> registries() { return all.stream(); }

            @SuppressWarnings("unchecked")
            @Override public <E> Optional<Registry<E>> lookup(ResourceKey<? extends Registry<? extends E>> key) {
                return all.stream().filter(r -> r.key().equals(key)).findFirst().map(r -> (Registry<E>) r);
            }
        };
    }
}
