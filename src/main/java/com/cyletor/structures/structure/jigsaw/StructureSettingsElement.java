/*
 * Lets a pool element take structure-level processors and a foundation by itself, and merges a
 * structure's processor list into an element's own list.
 */
package com.cyletor.structures.structure.jigsaw;

import com.cyletor.structures.structure.Foundation;
import com.cyletor.structures.structure.InlineFromStructureProcessor;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElement;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorList;

public interface StructureSettingsElement {
    StructurePoolElement withStructureSettings(Optional<Holder<StructureProcessorList>> processors, Optional<Foundation> foundation);

    /**
     * Returns own by identity unless a structure list is given and own uses
     * InlineFromStructureProcessor; callers compare with ==. An empty own list yields the
     * structure's holder; otherwise a new direct holder is resolved.
     */
    static Holder<StructureProcessorList> processors(Holder<StructureProcessorList> own, Optional<Holder<StructureProcessorList>> structure) {
        if (structure.isEmpty() || !InlineFromStructureProcessor.usesStructures(own.value().list())) return own;
        if (own.value().list().isEmpty()) return structure.get();
        return Holder.direct(new StructureProcessorList(InlineFromStructureProcessor.resolve(own.value().list(), structure)));
    }
}
