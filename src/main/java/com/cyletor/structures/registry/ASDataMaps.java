/*
 * Declares a data map that attaches a list of dimension keys to structure sets, and registers it
 * when NeoForge fires the data map registration event.
 */
package com.cyletor.structures.registry;

import com.cyletor.structures.CyletorStructures;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.neoforged.neoforge.registries.datamaps.AdvancedDataMapType;
import net.neoforged.neoforge.registries.datamaps.DataMapType;
import net.neoforged.neoforge.registries.datamaps.DataMapValueMerger;
import net.neoforged.neoforge.registries.datamaps.RegisterDataMapTypesEvent;

public final class ASDataMaps {
    /**
     * The list merger makes entries for the same structure set from several data packs add their
     * lists together instead of the last one replacing the others.
     */
    public static final DataMapType<StructureSet, List<ResourceKey<Level>>> EXCLUDED_DIMENSIONS = AdvancedDataMapType.builder(
            CyletorStructures.locate("excluded_dimensions"), Registries.STRUCTURE_SET,
            ResourceKey.codec(Registries.DIMENSION).listOf())
            .merger(DataMapValueMerger.listMerger()).build();

    private ASDataMaps() {
    }

    public static void register(RegisterDataMapTypesEvent event) {
        event.register(EXCLUDED_DIMENSIONS);
    }
}
