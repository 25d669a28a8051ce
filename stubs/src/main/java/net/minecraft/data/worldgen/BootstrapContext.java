// Stand-in for the game's data generation bootstrap context (net.minecraft), written from this mod's calls.
package net.minecraft.data.worldgen;

import java.util.Map;
import net.minecraft.core.*;
import net.minecraft.resources.ResourceKey;

public interface BootstrapContext<T> {
    Holder.Reference<T> register(ResourceKey<T> key, T value);

    <S> HolderGetter<S> lookup(ResourceKey<? extends Registry<? extends S>> registry);

    static <T> BootstrapContext<T> create(HolderGetter.Provider registries, Map<ResourceKey<T>, T> into) {
        return new BootstrapContext<>() {
            public Holder.Reference<T> register(ResourceKey<T> key, T value) {
                if (into.putIfAbsent(key, value) != null) throw new IllegalStateException("Duplicate registration for " + key);
                return new Holder.Reference<>(key, value);
            }

            public <S> HolderGetter<S> lookup(ResourceKey<? extends Registry<? extends S>> registry) { return registries.lookupOrThrow(registry); }
        };
    }
}
