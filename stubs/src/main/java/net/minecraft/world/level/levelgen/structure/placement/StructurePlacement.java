// Stand-in for the game's structure placement (net.minecraft), written from this mod's calls.
package net.minecraft.world.level.levelgen.structure.placement;

import com.mojang.datafixers.Products;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.levelgen.WorldgenRandom;
import net.minecraft.world.level.levelgen.structure.StructureSet;

public abstract class StructurePlacement {
    public static final Codec<StructurePlacement> CODEC = Codec.lazyInitialized(() -> {
        StructurePlacementType.RANDOM_SPREAD.codec(); // registers the game's placement types
        return BuiltInRegistries.STRUCTURE_PLACEMENT.byNameCodec().dispatch(StructurePlacement::type, StructurePlacementType::codec);
    });

    private final Vec3i locateOffset;
    private final FrequencyReductionMethod frequencyReductionMethod;
    private final float frequency;
    private final int salt;
    private final Optional<ExclusionZone> exclusionZone;

    protected StructurePlacement(Vec3i locateOffset, FrequencyReductionMethod frequencyReductionMethod, float frequency, int salt, Optional<ExclusionZone> exclusionZone) {
        this.locateOffset = locateOffset; this.frequencyReductionMethod = frequencyReductionMethod; this.frequency = frequency; this.salt = salt;
        this.exclusionZone = exclusionZone;
    }

    protected static <S extends StructurePlacement> Products.P5<RecordCodecBuilder.Mu<S>, Vec3i, FrequencyReductionMethod, Float, Integer, Optional<ExclusionZone>> placementCodec(RecordCodecBuilder.Instance<S> i) {
        return i.group(Vec3i.CODEC.optionalFieldOf("locate_offset", Vec3i.ZERO).forGetter(StructurePlacement::locateOffset),
                FrequencyReductionMethod.CODEC.optionalFieldOf("frequency_reduction_method", FrequencyReductionMethod.DEFAULT).forGetter(StructurePlacement::frequencyReductionMethod),
                Codec.floatRange(0.0f, 1.0f).optionalFieldOf("frequency", 1.0f).forGetter(StructurePlacement::frequency),
                Codec.intRange(0, Integer.MAX_VALUE).fieldOf("salt").forGetter(StructurePlacement::salt),
                ExclusionZone.CODEC.optionalFieldOf("exclusion_zone").forGetter(StructurePlacement::exclusionZone));
    }

    public Vec3i locateOffset() { return locateOffset; }
    public FrequencyReductionMethod frequencyReductionMethod() { return frequencyReductionMethod; }
    public float frequency() { return frequency; }
    public int salt() { return salt; }
    public Optional<ExclusionZone> exclusionZone() { return exclusionZone; }

    public boolean isStructureChunk(ChunkGeneratorStructureState state, int x, int z) {
        return isPlacementChunk(state, x, z) && applyAdditionalChunkRestrictions(x, z, state.getLevelSeed()) && applyInteractionsWithOtherStructures(state, x, z);
    }

    public boolean applyAdditionalChunkRestrictions(int x, int z, long seed) { return frequency >= 1.0f || frequencyReductionMethod.shouldGenerate(seed, salt, x, z, frequency); }
    public boolean applyInteractionsWithOtherStructures(ChunkGeneratorStructureState state, int x, int z) { return exclusionZone.map(e -> !state.hasStructureChunkInRange(e.otherSet, x, z, e.chunkCount)).orElse(true); }
    protected abstract boolean isPlacementChunk(ChunkGeneratorStructureState state, int x, int z);
    public abstract StructurePlacementType<?> type();

    public enum FrequencyReductionMethod implements StringRepresentable {
        DEFAULT, LEGACY_TYPE_1, LEGACY_TYPE_2, LEGACY_TYPE_3;

        public static final Codec<FrequencyReductionMethod> CODEC = StringRepresentable.fromEnum(FrequencyReductionMethod::values);

        /**
         * All three legacy methods share one rule here: a large-feature seed offset by the
         * ordinal, no salt, then a float draw. In the game, each legacy method seeds and draws in
         * its own way.
         */
        boolean shouldGenerate(long seed, int salt, int x, int z, float probability) {
            WorldgenRandom random = new WorldgenRandom(0L);
            if (this == DEFAULT) random.setLargeFeatureWithSalt(seed, x, z, salt);
            else random.setLargeFeatureSeed(seed + ordinal() * 10387320L, x, z);
            return random.nextFloat() < probability;
        }

        public String getSerializedName() { return name().toLowerCase(Locale.ROOT); }
    }

    public record ExclusionZone(Holder<StructureSet> otherSet, int chunkCount) {
        public static final Codec<ExclusionZone> CODEC = RecordCodecBuilder.create(i -> i.group(StructureSet.CODEC.fieldOf("other_set").forGetter(ExclusionZone::otherSet),
                Codec.intRange(1, 16).fieldOf("chunk_count").forGetter(ExclusionZone::chunkCount)).apply(i, ExclusionZone::new));
    }
}
