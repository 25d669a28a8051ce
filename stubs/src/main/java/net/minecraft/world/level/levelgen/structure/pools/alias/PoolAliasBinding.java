// Stand-in for the game's pool alias bindings (net.minecraft), written from this mod's calls.
package net.minecraft.world.level.levelgen.structure.pools.alias;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.*;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.List;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;

public sealed interface PoolAliasBinding {
    Codec<PoolAliasBinding> CODEC = Codec.STRING.dispatch("type", b -> b instanceof Direct ? "direct" : "random", t -> switch (t) {
        case "direct" -> Direct.CODEC;
        case "random" -> Random.CODEC;
        // The game also accepts random_group, which picks a weighted group of bindings; this stub
        // throws for it.
        default -> throw new IllegalArgumentException("Unknown pool alias binding type " + t);
    });

    Identifier alias();

    Identifier target(RandomSource random); // null for none

    record Direct(Identifier alias, Identifier target) implements PoolAliasBinding {
        static final MapCodec<Direct> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
                Identifier.CODEC.fieldOf("alias").forGetter(Direct::alias), Identifier.CODEC.fieldOf("target").forGetter(Direct::target)).apply(i, Direct::new));

        public Identifier target(RandomSource random) { return target; }
    }

    record Random(Identifier alias, List<Pair<Identifier, Integer>> targets) implements PoolAliasBinding {
        static final MapCodec<Random> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(Identifier.CODEC.fieldOf("alias").forGetter(Random::alias),
                RecordCodecBuilder.<Pair<Identifier, Integer>>create(j -> j.group(Identifier.CODEC.fieldOf("data").forGetter(Pair::getFirst),
                        Codec.intRange(1, Integer.MAX_VALUE).fieldOf("weight").forGetter(Pair::getSecond)).apply(j, Pair::of)).listOf().fieldOf("targets").forGetter(Random::targets)).apply(i, Random::new));

        public Identifier target(RandomSource random) {
            if (targets.isEmpty()) return null;
            int roll = random.nextInt(Math.max(1, targets.stream().mapToInt(Pair::getSecond).sum()));
            for (Pair<Identifier, Integer> t : targets) if ((roll -= t.getSecond()) < 0) return t.getFirst();
            return targets.getLast().getFirst();
        }
    }
}
