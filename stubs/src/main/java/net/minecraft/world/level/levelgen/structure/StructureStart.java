// Stand-in for the game's structure start (net.minecraft), written from this mod's calls.
package net.minecraft.world.level.levelgen.structure;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.*;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.pieces.PiecesContainer;

public class StructureStart {
    private final PiecesContainer pieceContainer;

    /**
     * Keeps only the pieces and drops the other arguments, and placeInChunk never calls the
     * structure's afterPlace hook as the game's does.
     */
    public StructureStart(Structure structure, ChunkPos chunkPos, int references, PiecesContainer pieces) { this.pieceContainer = pieces; }

    public void placeInChunk(WorldGenLevel l, StructureManager m, ChunkGenerator g, RandomSource random, BoundingBox box, ChunkPos chunk) {
        List<StructurePiece> pieces = pieceContainer.pieces();
        if (pieces.isEmpty()) return;
        BoundingBox first = pieces.getFirst().getBoundingBox();
        BlockPos pivot = first.getCenter().atY(first.minY());
        for (StructurePiece piece : pieces) if (piece.getBoundingBox().intersects(box)) piece.postProcess(l, m, g, random, box, chunk, pivot);
    }
}
