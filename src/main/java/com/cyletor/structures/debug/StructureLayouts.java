package com.cyletor.structures.debug;

import com.cyletor.structures.structure.ExtendedStructure;
import com.cyletor.structures.structure.ExtendedTemplateStructurePiece;
import com.cyletor.structures.structure.jigsaw.ConditionalPoolElement;
import com.cyletor.structures.structure.jigsaw.RepeatedPoolElement;

import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.structure.PoolElementStructurePiece;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.PiecesContainer;
import net.minecraft.world.level.levelgen.structure.pools.SinglePoolElement;
import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElement;

/** Generates structures and names their pieces. */
final class StructureLayouts {
    private StructureLayouts() {
    }

    /** Lays the structure out at the chunk with every biome accepted, never placing it in the world; empty if nothing was generated. */
    static Optional<PiecesContainer> layOut(ServerLevel level, Structure structure, ChunkPos chunk, long seed) {
        // Every biome is accepted, so the biome check cannot reject a layout at this chunk.
        var context = StructureSpread.context(level, seed, chunk, biome -> true);
        // extended structures lay out through their own unchecked path
        var stub = structure instanceof ExtendedStructure extended
                ? extended.layOutUnchecked(context)
                : structure.findValidGenerationPoint(context);
        // A generation point that yields no pieces is reported as empty, the same as no generation
        // point.
        return stub.map(start -> start.getPiecesBuilder().build())
                .filter(pieces -> !pieces.isEmpty());
    }

    /** What a piece is named for: its template id where it has one, its piece type otherwise. */
    static String name(StructurePiece piece) {
        return switch (piece) {
            case PoolElementStructurePiece pooled -> name(pooled.getElement());
            case ExtendedTemplateStructurePiece template -> template.templateId().toString();
            // String.valueOf keeps a type with no registry key from throwing.
            default -> String.valueOf(BuiltInRegistries.STRUCTURE_PIECE.getKey(piece.getType()));
        };
    }

    private static String name(StructurePoolElement element) {
        return switch (element) {
            case SinglePoolElement single -> single.getTemplateLocation().toString();
            // wrappers take their inner element's name
            case ConditionalPoolElement counted -> name(counted.element());
            case RepeatedPoolElement repeated -> name(repeated.element());
            default -> String.valueOf(BuiltInRegistries.STRUCTURE_POOL_ELEMENT.getKey(element.getType()));
        };
    }
}
