// Stand-in for the game's registry-aware data ops (net.minecraft), written from this mod's calls.
package net.minecraft.resources;
import com.mojang.serialization.*;
import java.util.*;
import net.minecraft.core.*;
public class RegistryOps<T> extends DelegatingOps<T> {
    private final HolderLookup.Provider lookupProvider;
    private RegistryOps(DynamicOps<T> delegate, HolderLookup.Provider lookupProvider) {
        super(delegate);
        this.lookupProvider = lookupProvider;
    }
    public static <T> RegistryOps<T> create(DynamicOps<T> delegate, HolderLookup.Provider lookupProvider) { return new RegistryOps<>(delegate instanceof RegistryOps<T> ops ? ops.delegate : delegate, lookupProvider); }
    public <E> Optional<HolderGetter<E>> getter(ResourceKey<? extends Registry<? extends E>> key) { return lookupProvider.lookup(key).map(lookup -> lookup); }
    public static <E> Optional<HolderGetter<E>> lookup(DynamicOps<?> ops, ResourceKey<? extends Registry<? extends E>> key) { return ops instanceof RegistryOps<?> registryOps ? registryOps.getter(key) : Optional.empty(); }
}
