// Stand-in for NeoForge's deferred holder: a registry entry named before the host registers its value.
package net.neoforged.neoforge.registries;
import java.util.*;
import java.util.function.*;
import java.util.stream.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.tags.*;
public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
    private final ResourceKey<R> key;
    protected DeferredHolder(ResourceKey<R> key) { this.key = key; }
    public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<R> key) { return new DeferredHolder<>(key); }
    /**
     * Looks the entry up in the registry on every call, where NeoForge binds the holder once and
     * caches it.
     */
    private Optional<Holder.Reference<R>> delegate() { return BuiltInRegistries.lookup((ResourceKey<? extends Registry<R>>) (ResourceKey<?>) ResourceKey.createRegistryKey(key.registry())).flatMap(r -> r.get(key)); }
    public T get() { return (T) value(); }
    /**
     * An unbound entry throws IllegalStateException in this stub, where NeoForge throws
     * NullPointerException.
     */
    public R value() { return delegate().orElseThrow(() -> new IllegalStateException("Registry entry not present: " + key)).value(); }
    public boolean isBound() { return delegate().isPresent(); }
    public Optional<ResourceKey<R>> unwrapKey() { return Optional.of(key); }
    public Stream<TagKey<R>> tags() { return delegate().stream().flatMap(Holder::tags); }
    public Identifier getId() { return key.identifier(); }
    public boolean equals(Object o) { return o instanceof DeferredHolder<?, ?> h && key.equals(h.key); }
    public int hashCode() { return key.hashCode(); }
    public String toString() { return "DeferredHolder{" + key + "}"; }
}
