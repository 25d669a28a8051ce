/*
 * Registers the "modular" structure type so that structure JSON can name ModularStructure.
 */
package com.cyletor.structures.registry;

import com.cyletor.structures.CyletorStructures;
import com.cyletor.structures.structure.modular.ModularStructure;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ASStructureTypes {
    public static final DeferredRegister<StructureType<?>> REGISTER = DeferredRegister.create(Registries.STRUCTURE_TYPE, CyletorStructures.MOD_ID);

    /**
     * The outer lambda is the registry supplier; the inner one is the StructureType, which only
     * returns the codec used to read structures of this type.
     */
    public static final DeferredHolder<StructureType<?>, StructureType<ModularStructure>> MODULAR = REGISTER.register("modular", () -> () -> ModularStructure.CODEC);
}
