/*
 * Mixin accessor that adds a setter for the chunk generator structure state's list of possible
 * structure sets.
 */
package com.cyletor.structures.mixin;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.levelgen.structure.StructureSet;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(ChunkGeneratorStructureState.class)
public interface ChunkGeneratorStructureStateAccessor {
    @Mutable
    @Accessor("possibleStructureSets")
    void cyletor$setPossibleStructureSets(List<Holder<StructureSet>> possibleStructureSets);
}
