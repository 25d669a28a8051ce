// Stand-in for the game's structure piece types (net.minecraft), written from this mod's calls: a piece loader; the game's jigsaw type registers itself.
package net.minecraft.world.level.levelgen.structure.pieces;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.levelgen.structure.*;

public interface StructurePieceType {
    /**
     * Only jigsaw is registered here, while the game registers its other piece types too.
     */
    StructurePieceType JIGSAW = Registry.register(BuiltInRegistries.STRUCTURE_PIECE, "jigsaw", PoolElementStructurePiece::new);

    StructurePiece load(StructurePieceSerializationContext context, CompoundTag tag);
}
