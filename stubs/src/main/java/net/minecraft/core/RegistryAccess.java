// Stand-in for the game's registry set (net.minecraft), written from this mod's calls.
package net.minecraft.core;
import java.util.*;
import java.util.stream.*;
import net.minecraft.resources.*;
public interface RegistryAccess extends HolderLookup.Provider {
    <E> Optional<Registry<E>> lookup(ResourceKey<? extends Registry<? extends E>> key);
    default <E> Registry<E> lookupOrThrow(ResourceKey<? extends Registry<? extends E>> key) { return lookup(key).orElseThrow(() -> new IllegalStateException("Missing registry: " + key.identifier())); }
    interface Frozen extends RegistryAccess {}
    static Frozen of(Collection<? extends Registry<?>> registries) {
        List<Registry<?>> all = List.copyOf(registries);
        return new Frozen() {
            public <E> Optional<Registry<E>> lookup(ResourceKey<? extends Registry<? extends E>> key) { return all.stream().filter(r -> r.key().equals(key)).findFirst().map(r -> (Registry<E>) r); }
        };
    }
}
