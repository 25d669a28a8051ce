// Stand-in for the game's dimension padding (net.minecraft), written from this mod's calls.
package net.minecraft.world.level.levelgen.structure.pools;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public record DimensionPadding(int bottom, int top) {
    public static final DimensionPadding ZERO = new DimensionPadding(0, 0);
    private static final Codec<Integer> SIZE = Codec.intRange(0, Integer.MAX_VALUE);
    public static final Codec<DimensionPadding> CODEC = Codec.either(SIZE, RecordCodecBuilder.<DimensionPadding>create(i -> i.group(
            SIZE.optionalFieldOf("bottom", 0).forGetter(DimensionPadding::bottom), SIZE.optionalFieldOf("top", 0).forGetter(DimensionPadding::top)).apply(i, DimensionPadding::new))).xmap(
            e -> e.map(n -> n == 0 ? ZERO : new DimensionPadding(n, n), p -> p), p -> p.bottom == p.top ? Either.left(p.bottom) : Either.right(p));
}
