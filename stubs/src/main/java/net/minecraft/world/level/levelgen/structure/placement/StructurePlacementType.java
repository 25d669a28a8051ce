// Stand-in for the game's placement types (net.minecraft), written from this mod's calls: codec holders, registered on first use.
package net.minecraft.world.level.levelgen.structure.placement;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

public interface StructurePlacementType<P extends StructurePlacement> {
    StructurePlacementType<RandomSpreadStructurePlacement> RANDOM_SPREAD = Registry.register(BuiltInRegistries.STRUCTURE_PLACEMENT, "random_spread", () -> RandomSpreadStructurePlacement.CODEC);
    StructurePlacementType<ConcentricRingsStructurePlacement> CONCENTRIC_RINGS = Registry.register(BuiltInRegistries.STRUCTURE_PLACEMENT, "concentric_rings", () -> ConcentricRingsStructurePlacement.CODEC);

    MapCodec<P> codec();
}
