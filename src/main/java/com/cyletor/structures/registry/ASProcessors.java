/*
 * Adds the mod's structure processor types to the vanilla structure processor registry, so
 * processor lists in data can name them.
 */
package com.cyletor.structures.registry;

import com.cyletor.structures.CyletorStructures;
import com.cyletor.structures.processor.ConditionalProcessor;
import com.cyletor.structures.processor.RemoveUnsupportedProcessor;
import com.cyletor.structures.structure.InlineFromStructureProcessor;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ASProcessors {
    /**
     * Targets a vanilla registry key, so unlike the fixture or piece source registers it needs no
     * entry in ASRegistries.
     */
    public static final DeferredRegister<StructureProcessorType<?>> REGISTER = DeferredRegister.create(Registries.STRUCTURE_PROCESSOR, CyletorStructures.MOD_ID);

    /**
     * The ids are what processor lists name as "processor_type"; each type only supplies its codec.
     */
    public static final DeferredHolder<StructureProcessorType<?>, StructureProcessorType<ConditionalProcessor>> CONDITIONAL = REGISTER.register("conditional", () -> () -> ConditionalProcessor.CODEC);
    /**
     * The outer lambda is the supplier the register calls once. The inner lambda implements
     * StructureProcessorType, whose single method returns the codec.
     */
    public static final DeferredHolder<StructureProcessorType<?>, StructureProcessorType<RemoveUnsupportedProcessor>> REMOVE_UNSUPPORTED = REGISTER.register("remove_unsupported", () -> () -> RemoveUnsupportedProcessor.CODEC);
    public static final DeferredHolder<StructureProcessorType<?>, StructureProcessorType<InlineFromStructureProcessor>> INLINE_FROM_STRUCTURE = REGISTER.register("inline_from_structure", () -> () -> InlineFromStructureProcessor.CODEC);

    private ASProcessors() {}
}
