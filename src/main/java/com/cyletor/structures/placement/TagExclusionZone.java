/*
 * Placement data holding a structure tag and a chunk radius, decoded from other_set and
 * chunk_count. problem checks the radius range, and isForbidden scans the generator's structure
 * sets for any set with a tagged structure near the chunk.
 */
package com.cyletor.structures.placement;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.levelgen.structure.Structure;

/**
 * Keeps a placement away from the structure sets that hold any structure in a tag: a chunk is
 * forbidden when such a set has a structure chunk within chunkCount chunks.
 */
public record TagExclusionZone(TagKey<Structure> otherSet, int chunkCount) {
    public static final Codec<TagExclusionZone> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            TagKey.hashedCodec(Registries.STRUCTURE).fieldOf("other_set").forGetter(TagExclusionZone::otherSet),
            Codec.INT.fieldOf("chunk_count").forGetter(TagExclusionZone::chunkCount)
    ).apply(instance, TagExclusionZone::new));

    /**
     * Empty when chunkCount is 1 to 16, otherwise a message naming the value. The codec itself
     * accepts any int, so this check is separate from decoding.
     */
    public Optional<String> problem() {
        return chunkCount < 1 || chunkCount > 16 ? Optional.of("exclusion zone chunk_count " + chunkCount + " is outside 1 to 16") : Optional.empty();
    }

    /**
     * self is compared by identity, so the placement running this test never rules itself out
     * through its own set.
     */
    public boolean isForbidden(ChunkGeneratorStructureState state, int chunkX, int chunkZ, ExtendedSpreadPlacement self) {
        // A set counts when any of its structures is in the tag. The range test runs only for such
        // sets, and anyMatch stops at the first set in range.
        return state.possibleStructureSets().stream()
                .filter(set -> set.value().placement() != self
                        && set.value().structures().stream().anyMatch(entry -> entry.structure().is(otherSet)))
                .anyMatch(set -> state.hasStructureChunkInRange(set, chunkX, chunkZ, chunkCount));
    }
}
