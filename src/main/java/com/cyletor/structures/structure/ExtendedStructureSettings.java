/*
 * The three data fields ExtendedStructure reads: placement filters, run in list order; an optional
 * processor list for the whole structure; and the picked-first switch.
 */
package com.cyletor.structures.structure;

import com.cyletor.structures.structure.filter.PlacementFilter;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorList;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorType;

/**
 * Settings an {@link ExtendedStructure} adds to the vanilla ones. Every field is optional in data.
 */
public record ExtendedStructureSettings(List<PlacementFilter> filters, Optional<Holder<StructureProcessorList>> processors, boolean onlyWhenPickedFirst) {
    /**
     * A MapCodec, so its fields merge into the owning structure's object. Missing keys decode as
     * an empty filter list, no processors and false.
     */
    public static final MapCodec<ExtendedStructureSettings> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            PlacementFilter.CODEC.listOf().optionalFieldOf("filters", List.of()).forGetter(ExtendedStructureSettings::filters),
            StructureProcessorType.LIST_CODEC.optionalFieldOf("processors").forGetter(ExtendedStructureSettings::processors),
            Codec.BOOL.optionalFieldOf("only_when_picked_first", false).forGetter(ExtendedStructureSettings::onlyWhenPickedFirst)
    ).apply(instance, ExtendedStructureSettings::new));

    /**
     * List.copyOf also throws on a null list or a null filter, and the stored list cannot be
     * modified.
     */
    public ExtendedStructureSettings {
        // Copied, so a builder's live list cannot change a built structure.
        filters = List.copyOf(filters);
    }
}
