/*
 * Registers the structure piece type for modular structures under the id "modular_element".
 */
package com.cyletor.structures.registry;

import com.cyletor.structures.CyletorStructures;
import com.cyletor.structures.structure.modular.ModularStructurePiece;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ASPieceTypes {
    public static final DeferredRegister<StructurePieceType> REGISTER = DeferredRegister.create(Registries.STRUCTURE_PIECE, CyletorStructures.MOD_ID);

    /**
     * The type is the constructor reference itself, so saved pieces carrying this id are rebuilt
     * through ModularStructurePiece's constructor.
     */
    public static final DeferredHolder<StructurePieceType, StructurePieceType> MODULAR = REGISTER.register("modular_element", () -> ModularStructurePiece::new);
}
