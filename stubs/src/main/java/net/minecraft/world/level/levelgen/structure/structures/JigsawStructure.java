// Stand-in for the game's jigsaw structure settings (net.minecraft), written from this mod's calls: its reach and padding values.
package net.minecraft.world.level.levelgen.structure.structures;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.world.level.levelgen.structure.pools.DimensionPadding;

/**
 * Unlike the game's jigsaw structure, this class is no Structure and has no codec or generation.
 */
public class JigsawStructure {
    public static final DimensionPadding DEFAULT_DIMENSION_PADDING = DimensionPadding.ZERO;

    public record MaxDistance(int horizontal, int vertical) {
        private static final Codec<Integer> HORIZONTAL = Codec.intRange(1, 128);
        public static final Codec<MaxDistance> CODEC = Codec.either(HORIZONTAL, RecordCodecBuilder.<MaxDistance>create(i -> i.group(HORIZONTAL.fieldOf("horizontal").forGetter(MaxDistance::horizontal),
                Codec.intRange(1, 4096).optionalFieldOf("vertical", 4096).forGetter(MaxDistance::vertical)).apply(i, MaxDistance::new))).xmap(
                e -> e.map(MaxDistance::new, d -> d), d -> d.horizontal == d.vertical ? Either.left(d.horizontal) : Either.right(d));

        public MaxDistance(int both) { this(both, both); }
    }
}
