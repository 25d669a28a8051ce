/*
 * Lets a piece's processor list defer to the structure's processors: usesStructures tells whether
 * a list defers at all, and resolve expands a list into the concrete processors to run. The marker
 * is a stateless singleton, and its codec writes no fields. Every marker decoded from data is
 * therefore the same INSTANCE, and the private constructor allows no other.
 */
package com.cyletor.structures.structure;

import com.cyletor.structures.registry.ASProcessors;
import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessor;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorList;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorType;

/**
 * A marker in a piece's processor list: the structure's own processors run in its place. A piece
 * with no processors at all takes the structure's processors as they are.
 */
public final class InlineFromStructureProcessor extends StructureProcessor {
    public static final InlineFromStructureProcessor INSTANCE = new InlineFromStructureProcessor();
    public static final MapCodec<InlineFromStructureProcessor> CODEC = MapCodec.unit(INSTANCE);

    private InlineFromStructureProcessor() {}

    /** True for an empty list or one holding the marker. */
    public static boolean usesStructures(List<StructureProcessor> processors) {
        return processors.isEmpty() || processors.stream().anyMatch(InlineFromStructureProcessor.class::isInstance);
    }

    /** Replaces each marker with the structure's processors; without them the markers are dropped. */
    public static List<StructureProcessor> resolve(List<StructureProcessor> processors, Optional<Holder<StructureProcessorList>> structure) {
        List<StructureProcessor> resolved = new ArrayList<>();
        for (StructureProcessor processor : processors) {
            // Other processors keep their positions, so [a, marker, b] with a structure list [s1,
            // s2] becomes [a, s1, s2, b]. Two markers insert the structure's list twice, and with
            // no structure list both are simply dropped.
            if (!(processor instanceof InlineFromStructureProcessor)) resolved.add(processor);
            else structure.ifPresent(list -> resolved.addAll(list.value().list()));
        }
        return resolved;
    }

    @Override
    protected StructureProcessorType<?> getType() {
        return ASProcessors.INLINE_FROM_STRUCTURE.get();
    }
}
