// Stand-in for the game's NBT data-format operations (net.minecraft), written from this mod's calls.
package net.minecraft.nbt;
import com.mojang.datafixers.util.*;
import com.mojang.serialization.*;
import java.util.stream.*;
public final class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps INSTANCE = new NbtOps();
    public Tag empty() { return EndTag.INSTANCE; }
    /**
     * Chooses the tag type from the Number's class; the game's NbtOps makes a double tag from any
     * Number here and builds typed tags in methods such as createInt.
     */
    public Tag createNumeric(Number v) {
        return switch (v) {
            case Byte b -> new ByteTag(b);
            case Short s -> new ShortTag(s);
            case Integer i -> new IntTag(i);
            case Long l -> new LongTag(l);
            case Float f -> new FloatTag(f);
            default -> new DoubleTag(v.doubleValue());
        };
    }
    public Tag createString(String v) { return new StringTag(v); }
    public Tag createList(Stream<Tag> values) { return new ListTag(values.toList()); }
    public Tag createMap(Stream<Pair<Tag, Tag>> entries) { return entries.collect(CompoundTag::new, (t, p) -> t.put(p.getFirst().asString().orElseGet(() -> String.valueOf(p.getFirst())), p.getSecond()), (a, b) -> {}); }
    public DataResult<Number> getNumberValue(Tag input) { return input.asNumber().map(DataResult::success).orElseGet(() -> DataResult.error(() -> "Not a number: " + input)); }
    public DataResult<String> getStringValue(Tag input) { return input.asString().map(DataResult::success).orElseGet(() -> DataResult.error(() -> "Not a string: " + input)); }
    public DataResult<Stream<Tag>> getStream(Tag input) { return input instanceof ListTag l ? DataResult.success(l.stream()) : DataResult.error(() -> "Not a list: " + input); }
    public DataResult<Stream<Pair<Tag, Tag>>> getMapValues(Tag input) {
        return input instanceof CompoundTag c ? DataResult.success(c.entrySet().stream().map(e -> Pair.of(new StringTag(e.getKey()), e.getValue()))) : DataResult.error(() -> "Not a map: " + input);
    }
    public String toString() { return "NBT"; }
}
