// Stand-in for the game's structure piece collector (net.minecraft), written from this mod's calls.
package net.minecraft.world.level.levelgen.structure.pieces;

import java.util.*;
import net.minecraft.world.level.levelgen.structure.*;

/**
 * Unlike the game's builder, offers no collision lookup and no sea-level or height moves.
 */
public class StructurePiecesBuilder {
    private final List<StructurePiece> pieces = new ArrayList<>();

    public void addPiece(StructurePiece piece) { pieces.add(piece); }
    public boolean isEmpty() { return pieces.isEmpty(); }
    public BoundingBox getBoundingBox() { return build().calculateBoundingBox(); }
    public void offsetPiecesVertically(int dy) { pieces.forEach(piece -> piece.move(0, dy, 0)); }
    public PiecesContainer build() { return new PiecesContainer(pieces); }
}
