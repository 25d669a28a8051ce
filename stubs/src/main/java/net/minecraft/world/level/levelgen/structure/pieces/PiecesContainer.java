// Stand-in for the game's structure piece list (net.minecraft), written from this mod's calls.
package net.minecraft.world.level.levelgen.structure.pieces;

import java.util.List;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.levelgen.structure.*;

public record PiecesContainer(List<StructurePiece> pieces) {
    public PiecesContainer { pieces = List.copyOf(pieces); }

    public boolean isEmpty() { return pieces.isEmpty(); }
    public BoundingBox calculateBoundingBox() { return BoundingBox.encapsulatingBoxes(pieces.stream().map(StructurePiece::getBoundingBox).toList()).orElseThrow(() -> new IllegalStateException("no pieces")); }

    /**
     * Loads one piece tag, where the game's load reads a whole list of piece tags into a
     * container.
     */
    public static StructurePiece load(CompoundTag tag, StructurePieceSerializationContext context) {
        StructurePieceType.JIGSAW.getClass(); // registers the game's piece type
        Identifier id = Identifier.parse(tag.getStringOr("id", ""));
        StructurePieceType type = BuiltInRegistries.STRUCTURE_PIECE.getValue(id);
        if (type == null) throw new IllegalArgumentException("Unknown structure piece type " + id);
        return type.load(context, tag);
    }
}
