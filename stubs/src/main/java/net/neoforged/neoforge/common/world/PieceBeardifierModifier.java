// Stand-in for NeoForge's hook that lets a structure piece shape the terrain around it.
package net.neoforged.neoforge.common.world;
import java.util.*;
import net.minecraft.world.level.levelgen.structure.*;
import net.minecraft.world.level.levelgen.structure.pools.*;
public interface PieceBeardifierModifier {
    BoundingBox getBeardifierBox();
    TerrainAdjustment getTerrainAdjustment();
    int getBeardifierGroundLevelDelta();
    List<JigsawJunction> getBeardifierJunctions();
}
