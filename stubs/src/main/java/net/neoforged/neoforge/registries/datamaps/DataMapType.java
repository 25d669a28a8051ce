// Stand-in for NeoForge's data map type: values attached to registry entries, loaded from data packs.
package net.neoforged.neoforge.registries.datamaps;
import com.mojang.serialization.*;
import java.util.*;
import net.minecraft.core.*;
import net.minecraft.resources.*;
public class DataMapType<R, T> {
    private final Identifier id;
    private final ResourceKey<Registry<R>> registryKey;
    private final Codec<T> codec;
    private final DataMapValueMerger<R, T> merger;
    private final Map<ResourceKey<R>, T> values = new HashMap<>();
    protected DataMapType(Identifier id, ResourceKey<Registry<R>> registryKey, Codec<T> codec, DataMapValueMerger<R, T> merger) {
        this.id = id;
        this.registryKey = registryKey;
        this.codec = codec;
        this.merger = merger;
    }
    public Identifier id() { return id; }
    public ResourceKey<Registry<R>> registryKey() { return registryKey; }
    public Codec<T> codec() { return codec; }
    public Map<ResourceKey<R>, T> values() { return values; }
    /**
     * Values are stored and merged in this type's own map in this stub; NeoForge keeps data map
     * values on the registry.
     */
    public void load(ResourceKey<R> key, T value) { values.merge(key, value, merger::merge); }
    public T get(ResourceKey<R> key) { return values.get(key); }
}
