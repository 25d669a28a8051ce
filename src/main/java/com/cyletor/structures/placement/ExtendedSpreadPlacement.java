/*
 * Defines a random spread placement with a linear spread and default frequency reduction that adds
 * a minimum chunk distance from the center and an optional exclusion zone around structures in a
 * tag. Subclasses build their codecs from spreadCodec's five shared fields and run validate, so
 * out-of-range values become codec errors. The center check runs inside
 * applyAdditionalChunkRestrictions ahead of the parent's checks, and the tag zone is consulted
 * through applyInteractionsWithOtherStructures. The nested Builder collects the same values and
 * derives a salt from an id when none was set.
 */
package com.cyletor.structures.placement;

import com.cyletor.structures.util.ASCodecs;
import com.mojang.datafixers.Products;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.core.Vec3i;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadType;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacement;

import org.jspecify.annotations.Nullable;

/**
 * A linear random spread placement with an optional structure tag exclusion zone and a minimum distance from the center.
 */
public abstract class ExtendedSpreadPlacement extends RandomSpreadStructurePlacement {
    private final Optional<TagExclusionZone> tagExclusionZone;
    private final int minChunksFromCenter;

    protected ExtendedSpreadPlacement(Vec3i locateOffset, float probability, int salt, Optional<TagExclusionZone> tagExclusionZone, int minChunksFromCenter, int spacing, int separation) {
        // Frequency reduction is fixed to DEFAULT, the parent's own exclusion zone is left empty
        // and the spread type is always LINEAR. None of these are read from data; the tag zone is
        // kept separately in this class.
        super(locateOffset, StructurePlacement.FrequencyReductionMethod.DEFAULT, probability, salt, Optional.empty(), spacing, separation, RandomSpreadType.LINEAR);
        this.tagExclusionZone = tagExclusionZone;
        this.minChunksFromCenter = minChunksFromCenter;
    }

    /**
     * Returns only the shared fields, and a subclass adds its remaining ones. Omitted fields
     * default to a zero offset, probability 1, salt 0, no zone and a center distance of 0.
     */
    protected static <P extends ExtendedSpreadPlacement> Products.P5<RecordCodecBuilder.Mu<P>, Vec3i, Float, Integer, Optional<TagExclusionZone>, Integer> spreadCodec(RecordCodecBuilder.Instance<P> instance) {
        return instance.group(
                Vec3i.CODEC.optionalFieldOf("locate_offset", Vec3i.ZERO).forGetter(p -> p.locateOffset()),
                Codec.FLOAT.optionalFieldOf("probability", 1.0f).forGetter(p -> p.frequency()),
                Codec.INT.optionalFieldOf("salt", 0).forGetter(p -> p.salt()),
                TagExclusionZone.CODEC.optionalFieldOf("exclusion_zone").forGetter(ExtendedSpreadPlacement::structureExclusionZone),
                Codec.INT.optionalFieldOf("min_chunks_from_center", 0).forGetter(ExtendedSpreadPlacement::minChunksFromCenter)
        );
    }

    /**
     * Hands the placement and its problem, if any, to ASCodecs.check so that a codec can reject
     * invalid data.
     */
    protected static <P extends ExtendedSpreadPlacement> DataResult<P> validate(P placement) {
        return ASCodecs.check(placement, placement.problem());
    }

    /**
     * The checks run in order and the first failure is reported. For example, probability 1.5
     * gives "probability 1.5 is outside 0 to 1" before the other checks run. Subclasses may
     * override this to add checks.
     */
    protected Optional<String> problem() {
        if (frequency() < 0.0f || frequency() > 1.0f) {
            return Optional.of("probability " + frequency() + " is outside 0 to 1");
        }
        if (minChunksFromCenter < 0) {
            return Optional.of("min_chunks_from_center " + minChunksFromCenter + " is negative");
        }
        return tagExclusionZone.flatMap(TagExclusionZone::problem);
    }

    public int minChunksFromCenter() {
        return minChunksFromCenter;
    }

    public boolean isTooCloseToCenter(int chunkX, int chunkZ) {
        return StructurePlacements.isTooCloseToCenter(chunkX, chunkZ, minChunksFromCenter);
    }

    public Optional<TagExclusionZone> structureExclusionZone() {
        return tagExclusionZone;
    }

    @Override
    public boolean applyAdditionalChunkRestrictions(int x, int z, long seed) {
        // Short-circuits, so a chunk too close to the center is rejected without running the
        // parent's restriction.
        return !isTooCloseToCenter(x, z) && super.applyAdditionalChunkRestrictions(x, z, seed);
    }

    public boolean applyInteractionsWithOtherStructures(ChunkGeneratorStructureState state, int x, int z) {
        // With no zone every chunk passes; otherwise the zone decides using the structure state,
        // the chunk and this placement.
        return tagExclusionZone.isEmpty() || !tagExclusionZone.get().isForbidden(state, x, z, this);
    }

    /**
     * Self-typed so that chained setters return the concrete builder; a subclass supplies self()
     * and create().
     */
    public static abstract class Builder<B extends Builder<B, P>, P extends ExtendedSpreadPlacement> {
        private Vec3i locateOffset = Vec3i.ZERO;
        private float probability = 1.0f;
        /**
         * Null means no salt was set, which lets build derive one from an id.
         */
        private @Nullable Integer salt;
        private Optional<TagExclusionZone> exclusionZone = Optional.empty();
        private int minChunksFromCenter = 0;

        protected abstract B self();

        protected abstract P create(
                Vec3i locateOffset,
                float probability,
                int salt,
                Optional<TagExclusionZone> exclusionZone,
                int minChunksFromCenter
        );

        public B locateOffset(Vec3i locateOffset) {
            this.locateOffset = locateOffset;
            return self();
        }

        public B probability(float probability) {
            this.probability = probability;
            return self();
        }

        public B salt(int salt) {
            this.salt = salt;
            return self();
        }

        public B salt(String namespace, String id) {
            this.salt = StructurePlacements.salt(namespace, id);
            return self();
        }

        public B exclusionZone(TagKey<Structure> otherSet, int chunkCount) {
            this.exclusionZone = Optional.of(new TagExclusionZone(otherSet, chunkCount));
            return self();
        }

        public B minChunksFromCenter(int minChunksFromCenter) {
            this.minChunksFromCenter = minChunksFromCenter;
            return self();
        }

        /**
         * Without an id, an unset salt becomes 0.
         */
        public P build() {
            return build(salt == null ? 0 : salt);
        }

        public P build(Identifier id) {
            return build(id.getNamespace(), id.getPath());
        }

        /**
         * An explicitly set salt takes precedence over the one derived from the namespace and id.
         */
        public P build(String namespace, String id) {
            return build(salt == null ? StructurePlacements.salt(namespace, id) : salt);
        }

        private P build(int salt) {
            // Invalid values throw IllegalStateException here instead of yielding a bad placement.
            return validate(create(locateOffset, probability, salt, exclusionZone, minChunksFromCenter))
                    .getOrThrow(IllegalStateException::new);
        }
    }

}
