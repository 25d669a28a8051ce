// Stand-in for NeoForge's builder of a mod's own registry; the registry takes effect once added in NewRegistryEvent.
package net.neoforged.neoforge.registries;
import net.minecraft.core.*;
import net.minecraft.resources.*;
public record RegistryBuilder<T>(ResourceKey<? extends Registry<T>> key) {
    public Registry<T> create() { return new MappedRegistry<>(key); }
}
