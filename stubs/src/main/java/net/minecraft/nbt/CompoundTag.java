// Stand-in for the game's NBT compound tag (net.minecraft), written from this mod's calls.
package net.minecraft.nbt;
import com.mojang.serialization.*;
import java.util.*;
import java.util.stream.*;
public class CompoundTag implements Tag {
    public static final Codec<CompoundTag> CODEC = Codec.PASSTHROUGH.comapFlatMap(d -> d.convert(NbtOps.INSTANCE).getValue() instanceof CompoundTag t ? DataResult.success(t)
            : DataResult.error(() -> "Not a compound tag: " + d.getValue()), t -> new Dynamic<>(NbtOps.INSTANCE, t));
    private final Map<String, Tag> tags = new LinkedHashMap<>();
    public byte getId() { return TAG_COMPOUND; }
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((k, v) -> copy.put(k, v.copy()));
        return copy;
    }
    public Tag put(String key, Tag tag) { return tags.put(key, tag); }
    public void putInt(String key, int v) { put(key, new IntTag(v)); }
    public void putLong(String key, long v) { put(key, new LongTag(v)); }
    public void putString(String key, String v) { put(key, new StringTag(v)); }
    public Tag get(String key) { return tags.get(key); }
    public boolean contains(String key) { return tags.containsKey(key); }
    public Tag remove(String key) { return tags.remove(key); }
    public Set<String> keySet() { return tags.keySet(); }
    public Set<Map.Entry<String, Tag>> entrySet() { return tags.entrySet(); }
    public int size() { return tags.size(); }
    public boolean isEmpty() { return tags.isEmpty(); }
    private <T> Optional<T> as(String key, Class<T> type) { return Optional.ofNullable(tags.get(key)).filter(type::isInstance).map(type::cast); }
    public Optional<Integer> getInt(String key) { return as(key, NumericTag.class).map(n -> n.box().intValue()); }
    public Optional<Long> getLong(String key) { return as(key, NumericTag.class).map(n -> n.box().longValue()); }
    public Optional<String> getString(String key) { return as(key, StringTag.class).map(StringTag::value); }
    public Optional<CompoundTag> getCompound(String key) { return as(key, CompoundTag.class); }
    public Optional<ListTag> getList(String key) { return as(key, ListTag.class); }
    public int getIntOr(String key, int def) { return getInt(key).orElse(def); }
    public String getStringOr(String key, String def) { return getString(key).orElse(def); }
    public CompoundTag getCompoundOrEmpty(String key) { return getCompound(key).orElseGet(CompoundTag::new); }
    public ListTag getListOrEmpty(String key) { return getList(key).orElseGet(ListTag::new); }
    public <T> Optional<T> read(String key, Codec<T> codec) { return read(key, codec, NbtOps.INSTANCE); }
    public <T> Optional<T> read(String key, Codec<T> codec, DynamicOps<Tag> ops) { return Optional.ofNullable(tags.get(key)).flatMap(t -> codec.parse(ops, t).result()); }
    public <T> void store(String key, Codec<T> codec, T value) { store(key, codec, NbtOps.INSTANCE, value); }
    /**
     * An encoding failure is dropped silently here and the key is left unchanged, whereas the
     * game's store throws on failure.
     */
    public <T> void store(String key, Codec<T> codec, DynamicOps<Tag> ops, T value) { codec.encodeStart(ops, value).result().ifPresent(t -> put(key, t)); }
    public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }
    public int hashCode() { return tags.hashCode(); }
    public String toString() { return tags.entrySet().stream().map(e -> e.getKey() + ":" + e.getValue()).collect(Collectors.joining(",", "{", "}")); }
}
