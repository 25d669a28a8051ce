/*
 * Implements the data-driven placement filters and the grid walk shared by the footprint filters.
 * Point checks (height_range, ground_check, submerged) read only the origin. flatness, water_depth
 * and within_biome call everyColumn, which visits a grid over the box and stops at the first
 * failing column. Each record's validate runs when data is decoded, so bad numbers never reach
 * test. Each name() must match its key in CODECS for both encoding and error reports.
 */
package com.cyletor.structures.structure.filter;

import com.cyletor.structures.util.ASCodecs;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.RegistryCodecs;
import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

/**
 * The built-in placement filters. Footprint checks sample every fourth column and the far edges.
 */
public final class PlacementFilters {
    /**
     * Spacing of the sampled columns: a larger value checks fewer columns and can miss terrain
     * between them.
     */
    private static final int STEP = 4;

    /** The codec of each filter type, by type name. */
    static final Map<String, MapCodec<? extends PlacementFilter>> CODECS = Map.of(
            "height_range", HeightRange.CODEC,
            "ground_check", GroundCheck.CODEC,
            "flatness", Flatness.CODEC,
            "submerged", Submerged.CODEC,
            "water_depth", WaterDepth.CODEC,
            "within_biome", WithinBiome.CODEC);

    private PlacementFilters() {}

    /** The origin's Y lies in min_y..max_y. */
    public record HeightRange(int minY, int maxY) implements PlacementFilter {
        static final MapCodec<HeightRange> CODEC = RecordCodecBuilder.<HeightRange>mapCodec(instance -> instance.group(
                Codec.INT.fieldOf("min_y").forGetter(HeightRange::minY),
                Codec.INT.fieldOf("max_y").forGetter(HeightRange::maxY)
        ).apply(instance, HeightRange::new)).validate(HeightRange::validate);

        public DataResult<HeightRange> validate() {
            // min_y equal to max_y is allowed and admits exactly one Y; only an inverted range is
            // rejected.
            return ASCodecs.check(this, minY > maxY ? Optional.of("min_y " + minY + " is above max_y " + maxY) : Optional.empty());
        }

        @Override
        public boolean test(Context context) {
            int y = context.origin().getY();
            // Both ends are inclusive: with 60..70, origins at 60 and 70 pass, while 59 and 71
            // fail.
            return y >= minY && y <= maxY;
        }

        @Override
        public String name() {
            return "height_range";
        }
    }

    /** The block under the origin is in the tag. */
    public record GroundCheck(TagKey<Block> requiredBelow) implements PlacementFilter {
        static final MapCodec<GroundCheck> CODEC = TagKey.hashedCodec(Registries.BLOCK).fieldOf("required_below").xmap(GroundCheck::new, GroundCheck::requiredBelow);

        @Override
        public boolean test(Context context) {
            // The block is read from the generator's base column at the origin's X and Z, one
            // below the origin's Y. It reflects the generated terrain, not blocks placed later.
            return context.terrain().blockState(context.origin().below()).is(requiredBelow);
        }

        @Override
        public String name() {
            return "ground_check";
        }
    }

    /** Surface heights over the footprint grown by margin differ by at most max_height_diff. */
    public record Flatness(int maxHeightDiff, int margin) implements PlacementFilter {
        static final MapCodec<Flatness> CODEC = RecordCodecBuilder.<Flatness>mapCodec(instance -> instance.group(
                Codec.INT.fieldOf("max_height_diff").forGetter(Flatness::maxHeightDiff),
                Codec.INT.optionalFieldOf("margin", 0).forGetter(Flatness::margin)
        ).apply(instance, Flatness::new)).validate(Flatness::validate);

        public DataResult<Flatness> validate() {
            return ASCodecs.check(this, maxHeightDiff < 0 ? Optional.of("max_height_diff " + maxHeightDiff + " is negative")
                    : margin < 0 ? Optional.of("margin " + margin + " is negative") : Optional.empty());
        }

        @Override
        public boolean test(Context context) {
            // Holds the lowest and highest heights seen so far, in an array so the column callback
            // can update them. The spread only grows, so once it fails the result is final.
            int[] range = {Integer.MAX_VALUE, Integer.MIN_VALUE};
            return everyColumn(context.box(), margin, (x, z) -> {
                int height = context.terrain().surfaceHeight(x, z);
                range[0] = Math.min(range[0], height);
                range[1] = Math.max(range[1], height);
                // With a max of 3, heights 64, 66 and 61 give spreads 0, 2 and 5, so the walk
                // stops at the third column.
                return range[1] - range[0] <= maxHeightDiff;
            });
        }

        @Override
        public String name() {
            return "flatness";
        }
    }

    /** At least min_depth blocks of water stand over the origin's column. */
    public record Submerged(int minDepth) implements PlacementFilter {
        static final MapCodec<Submerged> CODEC = Codec.INT.fieldOf("min_depth").xmap(Submerged::new, Submerged::minDepth).validate(Submerged::validate);

        public DataResult<Submerged> validate() {
            // waterDepth never returns less than 0, so a min_depth of 0 would let every spot pass.
            return ASCodecs.check(this, minDepth < 1 ? Optional.of("min_depth " + minDepth + " must be at least 1") : Optional.empty());
        }

        @Override
        public boolean test(Context context) {
            // Only the origin's column is measured, unlike water_depth, which checks the whole
            // footprint.
            return context.terrain().waterDepth(context.origin().getX(), context.origin().getZ()) >= minDepth;
        }

        @Override
        public String name() {
            return "submerged";
        }
    }

    /** Every column of the footprint has min_depth..max_depth blocks of water; min 0 lets dry land pass. */
    public record WaterDepth(int minDepth, Optional<Integer> maxDepth) implements PlacementFilter {
        static final MapCodec<WaterDepth> CODEC = RecordCodecBuilder.<WaterDepth>mapCodec(instance -> instance.group(
                Codec.INT.optionalFieldOf("min_depth", 0).forGetter(WaterDepth::minDepth),
                Codec.INT.optionalFieldOf("max_depth").forGetter(WaterDepth::maxDepth)
        ).apply(instance, WaterDepth::new)).validate(WaterDepth::validate);

        public DataResult<WaterDepth> validate() {
            // A missing max_depth skips the upper check. A max equal to min_depth is allowed and
            // requires exactly that depth.
            return ASCodecs.check(this, minDepth < 0 ? Optional.of("min_depth " + minDepth + " is negative")
                    : maxDepth.filter(max -> max < minDepth).map(max -> "max_depth " + max + " is below min_depth " + minDepth));
        }

        @Override
        public boolean test(Context context) {
            // The footprint is used as it is, with no margin.
            return everyColumn(context.box(), 0, (x, z) -> {
                int depth = context.terrain().waterDepth(x, z);
                return depth >= minDepth && (maxDepth.isEmpty() || depth <= maxDepth.get());
            });
        }

        @Override
        public String name() {
            return "water_depth";
        }
    }

    /**
     * Every biome over the footprint grown by margin, at the origin's height, is allowed: one of
     * the biomes given, or by default one of the structure's own.
     */
    public record WithinBiome(Optional<HolderSet<Biome>> biomes, int margin) implements PlacementFilter {
        static final MapCodec<WithinBiome> CODEC = RecordCodecBuilder.<WithinBiome>mapCodec(instance -> instance.group(
                RegistryCodecs.homogeneousList(Registries.BIOME).optionalFieldOf("biomes").forGetter(WithinBiome::biomes),
                Codec.INT.optionalFieldOf("margin", 0).forGetter(WithinBiome::margin)
        ).apply(instance, WithinBiome::new)).validate(WithinBiome::validate);

        public DataResult<WithinBiome> validate() {
            return ASCodecs.check(this, margin < 0 ? Optional.of("margin " + margin + " is negative") : Optional.empty());
        }

        @Override
        public boolean test(Context context) {
            var generation = context.generation();
            // Without a biomes list, the structure's own biome test from the generation context
            // decides. A given list replaces that test rather than adding to it.
            Predicate<Holder<Biome>> allowed = biomes.<Predicate<Holder<Biome>>>map(set -> set::contains).orElse(generation.validBiome());
            int y = context.origin().getY();
            // Every sampled column's biome is read at the origin's Y only.
            return everyColumn(context.box(), margin, (x, z) -> allowed.test(generation.chunkGenerator().getBiome(x, y, z, generation.randomState())));
        }

        @Override
        public String name() {
            return "within_biome";
        }
    }

    private interface ColumnTest {
        boolean test(int x, int z);
    }

    /** Tests columns STEP apart over the box grown by margin, always including its far edges; stops at the first failure. */
    private static boolean everyColumn(BoundingBox box, int margin, ColumnTest test) {
        // The margin grows the box on every side. Flatness and WithinBiome pass their margin, and
        // WaterDepth passes 0.
        int maxX = box.maxX() + margin;
        int maxZ = box.maxZ() + margin;
        // Each step is clamped to the far edge, so the far edge is always visited exactly once.
        // For minX 0, maxX 9 and margin 0, the X values are 0, 4, 8 and 9. For maxX 8 they are 0,
        // 4 and 8, with no repeat. A one-column box tests only that column.
        for (int x = box.minX() - margin; ; x = Math.min(x + STEP, maxX)) {
            for (int z = box.minZ() - margin; ; z = Math.min(z + STEP, maxZ)) {
                if (!test.test(x, z)) return false;
                if (z >= maxZ) break;
            }
            // Both loops exit after testing the far edge, not before the step, so the clamped last
            // value is tested and the clamp cannot loop forever.
            if (x >= maxX) break;
        }
        return true;
    }
}
