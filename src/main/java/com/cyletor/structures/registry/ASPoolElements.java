package com.cyletor.structures.registry;

import com.cyletor.structures.CyletorStructures;
import com.cyletor.structures.structure.jigsaw.ConditionalPoolElement;
import com.cyletor.structures.structure.jigsaw.ExtendedSinglePoolElement;
import com.cyletor.structures.structure.jigsaw.RepeatedPoolElement;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElementType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ASPoolElements {
    public static final DeferredRegister<StructurePoolElementType<?>> REGISTER = DeferredRegister.create(Registries.STRUCTURE_POOL_ELEMENT, CyletorStructures.MOD_ID);

    /**
     * Each type only supplies its codec. The ids are what pool JSON names as element types, within
     * this namespace. Reuses vanilla's path but in its own namespace, so vanilla's single element
     * is not replaced.
     */
    public static final DeferredHolder<StructurePoolElementType<?>, StructurePoolElementType<ExtendedSinglePoolElement>> SINGLE = REGISTER.register("single_pool_element", () -> () -> ExtendedSinglePoolElement.CODEC);
    public static final DeferredHolder<StructurePoolElementType<?>, StructurePoolElementType<ConditionalPoolElement>> CONDITIONAL = REGISTER.register("conditional", () -> () -> ConditionalPoolElement.CODEC);
    public static final DeferredHolder<StructurePoolElementType<?>, StructurePoolElementType<RepeatedPoolElement>> REPEATED = REGISTER.register("repeated", () -> () -> RepeatedPoolElement.CODEC);
}
