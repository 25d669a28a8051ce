// Stand-in for the game's pool alias bindings (net.minecraft), written from this mod's calls.
package net.minecraft.world.level.levelgen.structure.pools.alias;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.*;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.stream.Stream;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.*;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;

public sealed interface PoolAliasBinding {
    Codec<PoolAliasBinding> CODEC = Codec.STRING.dispatch("type", PoolAliasBinding::type, PoolAliasBinding::codec);

    void forEachResolved(RandomSource random, BiConsumer<ResourceKey<StructureTemplatePool>, ResourceKey<StructureTemplatePool>> into);

    Stream<ResourceKey<StructureTemplatePool>> allTargets();

    String type();

    private static MapCodec<? extends PoolAliasBinding> codec(String type) {
        return switch (type) {
            case "direct" -> Direct.CODEC;
            case "random" -> Random.CODEC;
            default -> throw new IllegalArgumentException("Unknown pool alias binding type " + type);
        };
    }

    static ResourceKey<StructureTemplatePool> key(Identifier id) { return ResourceKey.create(Registries.TEMPLATE_POOL, id); }

    static <T> T pick(List<Pair<T, Integer>> entries, RandomSource random) {
        int roll = random.nextInt(Math.max(1, entries.stream().mapToInt(Pair::getSecond).sum()));
        for (Pair<T, Integer> entry : entries) { if ((roll -= entry.getSecond()) < 0) return entry.getFirst(); }
        return entries.getLast().getFirst();
    }

    static <T> Codec<List<Pair<T, Integer>>> weighted(Codec<T> data) {
        return RecordCodecBuilder.<Pair<T, Integer>>create(i -> i.group(
                data.fieldOf("data").forGetter(Pair::getFirst),
                Codec.intRange(1, Integer.MAX_VALUE).fieldOf("weight").forGetter(Pair::getSecond)
        ).apply(i, Pair::of)).listOf();
    }

    static Direct direct(String alias, String target) { return new Direct(Identifier.parse(alias), Identifier.parse(target)); }

    record Direct(Identifier alias, Identifier target) implements PoolAliasBinding {
        static final MapCodec<Direct> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
                Identifier.CODEC.fieldOf("alias").forGetter(Direct::alias),
                Identifier.CODEC.fieldOf("target").forGetter(Direct::target)
        ).apply(i, Direct::new));

        public void forEachResolved(RandomSource random, BiConsumer<ResourceKey<StructureTemplatePool>, ResourceKey<StructureTemplatePool>> into) {
            into.accept(key(alias), key(target));
        }

        public Stream<ResourceKey<StructureTemplatePool>> allTargets() { return Stream.of(key(target)); }
        public String type() { return "direct"; }
    }

    record Random(Identifier alias, List<Pair<Identifier, Integer>> targets) implements PoolAliasBinding {
        static final MapCodec<Random> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
                Identifier.CODEC.fieldOf("alias").forGetter(Random::alias),
                weighted(Identifier.CODEC).fieldOf("targets").forGetter(Random::targets)
        ).apply(i, Random::new));

        public void forEachResolved(RandomSource random, BiConsumer<ResourceKey<StructureTemplatePool>, ResourceKey<StructureTemplatePool>> into) {
            if (!targets.isEmpty()) into.accept(key(alias), key(pick(targets, random)));
        }

        public Stream<ResourceKey<StructureTemplatePool>> allTargets() { return targets.stream().map(p -> key(p.getFirst())); }
        public String type() { return "random"; }
    }
}
