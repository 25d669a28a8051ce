// Stand-in for the game's registry-scoped key (net.minecraft), written from this mod's calls.
package net.minecraft.resources;
import com.mojang.serialization.*;
import java.util.*;
import net.minecraft.core.*;
public record ResourceKey<T>(Identifier registry, Identifier identifier) {
    /**
     * Each call here makes a new record, while the game interns keys; equal keys are equal here
     * but not the same object.
     */
    public static <T> ResourceKey<T> create(ResourceKey<? extends Registry<T>> registry, Identifier id) { return new ResourceKey<>(registry.identifier(), id); }
    public static <T> ResourceKey<Registry<T>> createRegistryKey(Identifier id) { return new ResourceKey<>(Identifier.withDefaultNamespace("root"), id); }
    public static <T> Codec<ResourceKey<T>> codec(ResourceKey<? extends Registry<T>> registry) { return Identifier.CODEC.xmap(id -> create(registry, id), ResourceKey::identifier); }
    public Identifier location() { return identifier; }
    public boolean isFor(ResourceKey<? extends Registry<?>> r) { return registry.equals(r.identifier()); }
    public <E> Optional<ResourceKey<E>> cast(ResourceKey<? extends Registry<E>> r) { return isFor(r) ? Optional.of((ResourceKey<E>) this) : Optional.empty(); }
    public String toString() { return "ResourceKey[" + registry + " / " + identifier + "]"; }
}
