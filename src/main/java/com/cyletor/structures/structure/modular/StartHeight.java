/*
 * Describes where a modular structure's start Y comes from, in one of three forms that all
 * implement the same three queries. The first form is a single anchor, the second a uniform pick
 * between two anchors, and the third a height provider. bounds gives the Y range the start can
 * fall in before any terrain exists, using only the generation context. sample gives the actual Y,
 * and reads heightmaps only through the caller's measure callback, so the interface never touches
 * a chunk itself. groundHeightmap tells callers which surface, if any, the start is tied to.
 */
package com.cyletor.structures.structure.modular;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;
import java.util.OptionalInt;
import java.util.function.ToIntBiFunction;

import net.minecraft.util.InclusiveRange;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.WorldGenerationContext;
import net.minecraft.world.level.levelgen.heightproviders.HeightProvider;

/**
 * Where a modular structure starts vertically. In data: an anchor, {"min": anchor, "max": anchor}
 * or {"provider": height provider}.
 */
public sealed interface StartHeight {
    /**
     * Decoding tries Between first, then Provided, then a bare anchor. Encoding picks the branch
     * by record type, and At is written as just its anchor so it reads back through the last
     * branch as At again.
     */
    Codec<StartHeight> CODEC = Codec.either(Between.CODEC, Codec.either(Provided.CODEC, HeightAnchor.CODEC)).xmap(
            either -> either.map(between -> between, inner -> inner.map(provided -> provided, StartHeight::at)),
            height -> switch (height) {
                case Between between -> Either.left(between);
                case Provided provided -> Either.right(Either.left(provided));
                case At at -> Either.right(Either.right(at.anchor()));
            });

    static StartHeight at(HeightAnchor anchor) {
        return new At(anchor);
    }

    static StartHeight between(HeightAnchor min, HeightAnchor max) {
        return new Between(min, max);
    }

    static StartHeight of(HeightProvider provider) {
        return new Provided(provider);
    }

    /** The heightmap the structure stands on; empty for absolute heights and providers. */
    Optional<Heightmap.Types> groundHeightmap();

    /** The Y range the start can fall in before the terrain is known; empty if unknown. */
    Optional<InclusiveRange<Integer>> bounds(WorldGenerationContext context);

    /** Samples the start Y, measuring heightmaps through the callback; empty if no height fits. */
    OptionalInt sample(RandomSource random, WorldGenerationContext context, ToIntBiFunction<Heightmap.Types, HeightMode> measure);

    /** The lowest and highest Y an anchor can name in this world. */
    private static InclusiveRange<Integer> range(HeightAnchor anchor, WorldGenerationContext context) {
        // With no heightmap, the anchor is absolute, so the range is the single offset. With a
        // heightmap, the surface could lie anywhere in the generation depth, shifted by the
        // offset. For example, minGenY -64, genDepth 384 and offset 2 give -62 to 322.
        return anchor.heightmap().isEmpty() ? new InclusiveRange<>(anchor.offset(), anchor.offset())
                : new InclusiveRange<>(context.getMinGenY() + anchor.offset(), context.getMinGenY() + context.getGenDepth() + anchor.offset());
    }

    /**
     * A start at exactly one anchor, so bounds always has a value and sample never comes back
     * empty.
     */
    record At(HeightAnchor anchor) implements StartHeight {
        @Override
        public Optional<Heightmap.Types> groundHeightmap() {
            return anchor.heightmap();
        }

        @Override
        public Optional<InclusiveRange<Integer>> bounds(WorldGenerationContext context) {
            return Optional.of(range(anchor, context));
        }

        @Override
        public OptionalInt sample(RandomSource random, WorldGenerationContext context, ToIntBiFunction<Heightmap.Types, HeightMode> measure) {
            // The anchor turns the callback's measurement into a Y, so the result depends on the
            // terrain whenever the anchor has a heightmap.
            return OptionalInt.of(anchor.resolve(measure));
        }
    }

    /** A uniform height from min to max, both inclusive; nothing when min ends up above max. */
    record Between(HeightAnchor min, HeightAnchor max) implements StartHeight {
        static final Codec<Between> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                HeightAnchor.CODEC.fieldOf("min").forGetter(Between::min),
                HeightAnchor.CODEC.fieldOf("max").forGetter(Between::max)
        ).apply(instance, Between::new));

        @Override
        public Optional<Heightmap.Types> groundHeightmap() {
            // The min anchor's heightmap wins, and max's is used only when min is absolute.
            return min.heightmap().or(max::heightmap);
        }

        @Override
        public Optional<InclusiveRange<Integer>> bounds(WorldGenerationContext context) {
            // Takes the widest span the pair could cover: min's lowest possible Y up to max's
            // highest. Two absolute anchors at 80 and 60 give low 80 and high 60, so the result is
            // empty.
            int low = range(min, context).minInclusive();
            int high = range(max, context).maxInclusive();
            return low <= high ? Optional.of(new InclusiveRange<>(low, high)) : Optional.empty();
        }

        @Override
        public OptionalInt sample(RandomSource random, WorldGenerationContext context, ToIntBiFunction<Heightmap.Types, HeightMode> measure) {
            int low = min.resolve(measure);
            int high = max.resolve(measure);
            // The +1 makes max reachable. Low 10 and high 12 give nextInt(3), which is 0 to 2, so
            // the Y is 10 to 12.
            return low > high ? OptionalInt.empty() : OptionalInt.of(low + random.nextInt(high - low + 1));
        }
    }

    record Provided(HeightProvider provider) implements StartHeight {
        /**
         * Reads and writes an object whose only field is "provider".
         */
        static final Codec<Provided> CODEC = HeightProvider.CODEC.fieldOf("provider").xmap(Provided::new, Provided::provider).codec();

        @Override
        public Optional<Heightmap.Types> groundHeightmap() {
            return Optional.empty();
        }

        @Override
        public Optional<InclusiveRange<Integer>> bounds(WorldGenerationContext context) {
            // A provider's range isn't worked out here, so callers get no bounds for it, even
            // though sample always returns a Y.
            return Optional.empty();
        }

        @Override
        public OptionalInt sample(RandomSource random, WorldGenerationContext context, ToIntBiFunction<Heightmap.Types, HeightMode> measure) {
            return OptionalInt.of(provider.sample(random, context));
        }
    }
}
