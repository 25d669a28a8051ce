/*
 * Registers the piece source types that structure JSON selects by id. Each type wraps only the
 * codec for its kind of source, taken from JigsawSource or the nested PieceSources records.
 */
package com.cyletor.structures.registry;

import com.cyletor.structures.CyletorStructures;
import com.cyletor.structures.structure.jigsaw.JigsawSource;
import com.cyletor.structures.structure.modular.PieceSourceType;
import com.cyletor.structures.structure.modular.PieceSources;

import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ASPieceSources {
    /**
     * Bound to ASRegistries.PIECE_SOURCE_TYPE, so that custom registry must be created and
     * registered before this register fires.
     */
    public static final DeferredRegister<PieceSourceType> REGISTER = DeferredRegister.create(ASRegistries.PIECE_SOURCE_TYPE, CyletorStructures.MOD_ID);

    /**
     * The ids are what structure JSON names under "pieces" → "type".
     */
    public static final DeferredHolder<PieceSourceType, PieceSourceType> JIGSAW = REGISTER.register("jigsaw", () -> new PieceSourceType(JigsawSource.CODEC));
    /**
     * Each supplier builds its PieceSourceType only when the register fires, which is also when
     * the codec field is read.
     */
    public static final DeferredHolder<PieceSourceType, PieceSourceType> SINGLE = REGISTER.register("single", () -> new PieceSourceType(PieceSources.SingleSource.CODEC));
    public static final DeferredHolder<PieceSourceType, PieceSourceType> WEIGHTED = REGISTER.register("weighted", () -> new PieceSourceType(PieceSources.WeightedSource.CODEC));
    public static final DeferredHolder<PieceSourceType, PieceSourceType> COMPOUND = REGISTER.register("compound", () -> new PieceSourceType(PieceSources.CompoundSource.CODEC));

    private ASPieceSources() {}
}
