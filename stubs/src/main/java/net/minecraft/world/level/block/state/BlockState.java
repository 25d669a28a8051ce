// Stand-in for the game's block state (net.minecraft), written from this mod's calls.
package net.minecraft.world.level.block.state;

import com.mojang.serialization.*;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.*;
import java.util.stream.Collectors;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.properties.Property;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class BlockState {
    public static final Codec<BlockState> CODEC = RecordCodecBuilder.<Raw>create(i -> i.group(
            BuiltInRegistries.BLOCK.byNameCodec().fieldOf("Name").forGetter(Raw::block),
            Codec.unboundedMap(Codec.STRING, Codec.STRING).optionalFieldOf("Properties", Map.of()).forGetter(Raw::properties)
    ).apply(i, Raw::new)).comapFlatMap(Raw::resolve, s -> new Raw(s.block, s.names()));

    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = values;
    }

    public Block getBlock() { return block; }
    public boolean is(Block other) { return block == other; }
    public boolean is(TagKey<Block> tag) { return BuiltInRegistries.BLOCK.wrapAsHolder(block).is(tag); }
    public boolean is(Holder<Block> holder) { return block == holder.value(); }
    public Collection<Property<?>> getProperties() { return values.keySet(); }
    public boolean hasProperty(Property<?> property) { return values.containsKey(property); }

    public <T extends Comparable<T>> T getValue(Property<T> property) {
        return Optional.ofNullable((T) values.get(property)).orElseThrow(() -> new IllegalArgumentException("No property " + property + " in " + block));
    }

    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
        if (!values.containsKey(property) || !property.getPossibleValues().contains(value)) throw new IllegalArgumentException("Cannot set " + property + " to " + value + " on " + block);
        var changed = new LinkedHashMap<>(values);
        changed.put(property, value);
        return block.getStateDefinition().state(changed);
    }

    public BlockState rotate(Rotation rotation) { return block.rotate(this, rotation); }
    public boolean isAir() { return block.properties.air; }
    public boolean liquid() { return block.properties.liquid; }
    public boolean canBeReplaced() { return block.properties.replaceable; }
    // Solidity comes only from the collision and replaceable flags here; the game derives it from
    // the collision shape, and its blocksMotion also excludes cobwebs and bamboo saplings.
    public boolean isSolid() { return block.properties.collision && !canBeReplaced(); }
    public boolean blocksMotion() { return isSolid(); }
    public boolean hasBlockEntity() { return block instanceof EntityBlock; }

    private Map<String, String> names() {
        var names = new LinkedHashMap<String, String>();
        values.forEach((p, v) -> names.put(p.getName(), ((Property) p).getName(v)));
        return names;
    }

    private record Raw(Block block, Map<String, String> properties) {
        DataResult<BlockState> resolve() {
            var state = block.defaultBlockState();
            for (var e : properties.entrySet()) {
                Property p = block.getStateDefinition().getProperty(e.getKey());
                Optional<Comparable> value = p == null ? Optional.empty() : p.getValue(e.getValue());
                if (value.isEmpty()) return DataResult.error(() -> "Bad property " + e + " of " + block);
                state = state.setValue(p, value.get());
            }
            return DataResult.success(state);
        }
    }

    @Override public String toString() {
        return BuiltInRegistries.BLOCK.getKey(block) + (values.isEmpty() ? "" : names().entrySet().stream().map(Object::toString).collect(Collectors.joining(",", "[", "]")));
    }
}
