// Stand-in for the game's changeable registry (net.minecraft), written from this mod's calls.
package net.minecraft.core;
import java.util.*;
import java.util.stream.*;
import net.minecraft.resources.*;
import net.minecraft.tags.*;
public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceKey<T>, Holder.Reference<T>> byKey = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final List<Holder.Reference<T>> entries = new ArrayList<>();
    private final Map<TagKey<T>, HolderSet.Named<T>> tags = new LinkedHashMap<>();
    public MappedRegistry(ResourceKey<? extends Registry<T>> key) { this.key = key; }
    public ResourceKey<? extends Registry<T>> key() { return key; }
    public Holder.Reference<T> register(ResourceKey<T> key, T value) {
        Holder.Reference<T> ref = byKey.computeIfAbsent(key, Holder.Reference::createStandAlone);
        if (ref.isBound()) throw new IllegalStateException("Adding duplicate key '" + key + "' to registry");
        ref.bindValue(value);
        byValue.put(value, ref);
        entries.add(ref);
        return ref;
    }
    public void bindTags(Map<TagKey<T>, List<Holder<T>>> newTags) {
        Map<Holder<T>, List<TagKey<T>>> perHolder = new IdentityHashMap<>();
        newTags.forEach((tag, holders) -> {
            tags.computeIfAbsent(tag, HolderSet.Named::new).bind(holders);
            holders.forEach(h -> perHolder.computeIfAbsent(h, x -> new ArrayList<>()).add(tag));
        });
        byKey.values().forEach(r -> r.bindTags(perHolder.getOrDefault(r, List.of())));
    }
    /**
     * Unlike the game's registry, which refuses further registration once frozen, this freeze sets
     * no flag. It only checks that every key handed out through the registration lookup got a
     * value, so register keeps working afterwards.
     */
    public MappedRegistry<T> freeze() {
        List<ResourceKey<T>> unbound = byKey.values().stream().filter(r -> !r.isBound()).map(Holder.Reference::key).toList();
        if (!unbound.isEmpty()) throw new IllegalStateException("Unbound values in registry " + key.identifier() + ": " + unbound);
        return this;
    }
    public HolderLookup.RegistryLookup<T> createRegistrationLookup() {
        return new HolderLookup.RegistryLookup<>() {
            public ResourceKey<? extends Registry<? extends T>> key() { return key; }
            public Stream<Holder.Reference<T>> listElements() { return entries.stream(); }
            public Stream<HolderSet.Named<T>> listTags() { return tags.values().stream(); }
            public Optional<Holder.Reference<T>> get(ResourceKey<T> k) { return Optional.of(byKey.computeIfAbsent(k, Holder.Reference::createStandAlone)); }
            public Optional<HolderSet.Named<T>> get(TagKey<T> tag) { return Optional.of(tags.computeIfAbsent(tag, HolderSet.Named::new)); }
        };
    }
    public Optional<Holder.Reference<T>> get(ResourceKey<T> k) { return Optional.ofNullable(byKey.get(k)).filter(Holder::isBound); }
    public Optional<HolderSet.Named<T>> get(TagKey<T> tag) { return Optional.ofNullable(tags.get(tag)); }
    public Stream<Holder.Reference<T>> listElements() { return entries.stream(); }
    public Stream<HolderSet.Named<T>> listTags() { return tags.values().stream(); }
    public Optional<ResourceKey<T>> getResourceKey(T value) { return Optional.ofNullable(byValue.get(value)).map(Holder.Reference::key); }
    public Holder<T> wrapAsHolder(T value) {
        Holder.Reference<T> ref = byValue.get(value);
        return ref != null ? ref : Holder.direct(value);
    }
    public String toString() { return "Registry[" + key.identifier() + "]"; }
}
