// Stand-in for the game's pool element types (net.minecraft), written from this mod's calls: codec holders, registered on first use.
package net.minecraft.world.level.levelgen.structure.pools;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

@FunctionalInterface
public interface StructurePoolElementType<P extends StructurePoolElement> {
    StructurePoolElementType<SinglePoolElement> SINGLE = register("single_pool_element", () -> SinglePoolElement.CODEC);
    StructurePoolElementType<ListPoolElement> LIST = register("list_pool_element", () -> ListPoolElement.CODEC);
    StructurePoolElementType<EmptyPoolElement> EMPTY = register("empty_pool_element", () -> EmptyPoolElement.CODEC);
    StructurePoolElementType<LegacySinglePoolElement> LEGACY = register("legacy_single_pool_element", () -> LegacySinglePoolElement.CODEC);

    MapCodec<P> codec();

    private static <P extends StructurePoolElement> StructurePoolElementType<P> register(String id, StructurePoolElementType<P> type) {
        return Registry.register(BuiltInRegistries.STRUCTURE_POOL_ELEMENT, id, type);
    }
}
