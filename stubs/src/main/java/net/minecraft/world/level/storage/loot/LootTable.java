// Stand-in for the game's loot table (net.minecraft), written from this mod's calls: pools of weighted item entries.
package net.minecraft.world.level.storage.loot;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.*;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.*;
import net.minecraft.world.Container;
import net.minecraft.world.item.*;

public record LootTable(List<Pool> pools) {
    public static final Codec<ResourceKey<LootTable>> KEY_CODEC = ResourceKey.codec(Registries.LOOT_TABLE);
    public static final LootTable EMPTY = new LootTable(List.of());

    public record Range(float min, float max) {
        private static final Codec<Range> UNIFORM = RecordCodecBuilder.create(i -> i.group(
                Codec.FLOAT.fieldOf("min").forGetter(Range::min), Codec.FLOAT.fieldOf("max").forGetter(Range::max)).apply(i, Range::new));
        public static final Codec<Range> CODEC = Codec.either(Codec.FLOAT, UNIFORM).xmap(e -> e.map(v -> new Range(v, v), r -> r),
                r -> r.min == r.max ? Either.left(r.min) : Either.right(r));


        public int getInt(RandomSource random) {
            int lo = Math.round(min), hi = Math.round(max);
            return hi <= lo ? lo : lo + random.nextInt(hi - lo + 1);
        }
    }

    /**
     * Any function other than minecraft:set_count fails to decode, unlike the game, which supports
     * many loot functions and conditions on them.
     */
    public record SetCount(String function, Range count, boolean add) {
        public static final Codec<SetCount> CODEC = RecordCodecBuilder.<SetCount>create(i -> i.group(
                Codec.STRING.fieldOf("function").forGetter(SetCount::function), Range.CODEC.fieldOf("count").forGetter(SetCount::count),
                Codec.BOOL.optionalFieldOf("add", false).forGetter(SetCount::add)).apply(i, SetCount::new))
                .validate(f -> f.function.equals("minecraft:set_count") ? DataResult.success(f) : DataResult.error(() -> "Unknown loot function " + f.function));
    }

    public record Entry(String type, Optional<Item> name, int weight, int quality, List<SetCount> functions) {
        /**
         * Only minecraft:empty entries and minecraft:item entries with a name decode, unlike the
         * game, which also has tag, table and composite entries.
         */
        public static final Codec<Entry> CODEC = RecordCodecBuilder.<Entry>create(i -> i.group(
                Codec.STRING.fieldOf("type").forGetter(Entry::type),
                BuiltInRegistries.ITEM.byNameCodec().optionalFieldOf("name").forGetter(Entry::name),
                Codec.INT.optionalFieldOf("weight", 1).forGetter(Entry::weight),
                Codec.INT.optionalFieldOf("quality", 0).forGetter(Entry::quality),
                SetCount.CODEC.listOf().optionalFieldOf("functions", List.of()).forGetter(Entry::functions)
        ).apply(i, Entry::new)).validate(e -> e.type.equals("minecraft:empty") || e.type.equals("minecraft:item") && e.name.isPresent()
                ? DataResult.success(e) : DataResult.error(() -> "Unsupported loot entry " + e.type + " " + e.name));

        int weight(float luck) { return Math.max((int) Math.floor(weight + quality * luck), 0); }

        void create(RandomSource random, List<ItemStack> out) {
            if (name.isEmpty()) return;
            int count = 1;
            for (var f : functions) count = (f.add() ? count : 0) + f.count().getInt(random);
            for (int max = name.get().getDefaultMaxStackSize(); count > 0; count -= max) out.add(new ItemStack(name.get(), Math.min(count, max)));
        }
    }

    public record Pool(Range rolls, Range bonusRolls, List<Entry> entries) {
        public static final Codec<Pool> CODEC = RecordCodecBuilder.create(i -> i.group(
                Range.CODEC.fieldOf("rolls").forGetter(Pool::rolls),
                Range.CODEC.optionalFieldOf("bonus_rolls", new Range(0, 0)).forGetter(Pool::bonusRolls),
                Entry.CODEC.listOf().fieldOf("entries").forGetter(Pool::entries)
        ).apply(i, Pool::new));

        void roll(RandomSource random, float luck, List<ItemStack> out) {
            int rolls = rolls().getInt(random) + (int) Math.floor((bonusRolls.min + random.nextFloat() * (bonusRolls.max - bonusRolls.min)) * luck);
            int total = entries.stream().mapToInt(e -> e.weight(luck)).sum();
            for (int r = 0; r < rolls && total > 0; r++) {
                int pick = random.nextInt(total);
                for (var e : entries) if ((pick -= e.weight(luck)) < 0) {
                    e.create(random, out);
                    break;
                }
            }
        }
    }

    public static final Codec<LootTable> DIRECT_CODEC = RecordCodecBuilder.create(i -> i.group(
            Pool.CODEC.listOf().optionalFieldOf("pools", List.of()).forGetter(LootTable::pools)).apply(i, LootTable::new));

    public List<ItemStack> getRandomItems(LootParams params, RandomSource random) {
        var out = new ArrayList<ItemStack>();
        for (var pool : pools) pool.roll(random, params.luck(), out);
        return out;
    }

    public void fill(Container container, LootParams params, long seed) {
        var random = RandomSource.create(seed);
        var items = getRandomItems(params, random);
        var slots = new ArrayList<Integer>();
        for (int i = 0; i < container.getContainerSize(); i++) if (container.getItem(i).isEmpty()) slots.add(i);
        Util.shuffle(slots, random);
        // Items go into random empty slots until slots run out, and any remaining items are
        // silently dropped, unlike the game, which also splits stacks to spread them across empty
        // slots and logs a warning when the container is over-filled.
        for (int i = 0; i < items.size() && i < slots.size(); i++) container.setItem(slots.get(i), items.get(i));
    }
}
