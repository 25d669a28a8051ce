/*
 * Removes from a chunk generator's structure state each structure set whose excluded-dimensions
 * data map entry lists the given dimension.
 */
package com.cyletor.structures.placement;

import com.cyletor.structures.mixin.ChunkGeneratorStructureStateAccessor;
import com.cyletor.structures.registry.ASDataMaps;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.levelgen.structure.StructureSet;

import org.jetbrains.annotations.ApiStatus;

@ApiStatus.Internal
public final class DimensionExclusions {
    private DimensionExclusions() {}

    public static void apply(ChunkGeneratorStructureState state, ResourceKey<Level> dimension) {
        List<Holder<StructureSet>> possibleStructureSets = state.possibleStructureSets();
        List<Holder<StructureSet>> filteredStructureSets = possibleStructureSets.stream()
                .filter(structureSet -> {
                    // A set with no data map entry (null) is kept, so only an explicit listing of
                    // this dimension drops it.
                    List<ResourceKey<Level>> excluded = structureSet.getData(ASDataMaps.EXCLUDED_DIMENSIONS);
                    return excluded == null || !excluded.contains(dimension);
                })
                .toList();
        // The list is replaced only when something was removed; otherwise the state keeps its
        // original list. A replacement comes from toList(), so it is unmodifiable.
        if (filteredStructureSets.size() != possibleStructureSets.size()) {
            ((ChunkGeneratorStructureStateAccessor) state).cyletor$setPossibleStructureSets(filteredStructureSets);
        }
    }
}
