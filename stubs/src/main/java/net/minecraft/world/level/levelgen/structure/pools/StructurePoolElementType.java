// Stand-in for the game's pool element types (net.minecraft), written from this mod's calls: codec holders, registered on first use.
package net.minecraft.world.level.levelgen.structure.pools;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

public interface StructurePoolElementType<P extends StructurePoolElement> {
    StructurePoolElementType<SinglePoolElement> SINGLE = Registry.register(BuiltInRegistries.STRUCTURE_POOL_ELEMENT, "single_pool_element", () -> SinglePoolElement.CODEC);
    StructurePoolElementType<ListPoolElement> LIST = Registry.register(BuiltInRegistries.STRUCTURE_POOL_ELEMENT, "list_pool_element", () -> ListPoolElement.CODEC);
    StructurePoolElementType<EmptyPoolElement> EMPTY = Registry.register(BuiltInRegistries.STRUCTURE_POOL_ELEMENT, "empty_pool_element", () -> EmptyPoolElement.CODEC);
    /**
     * The game also registers feature_pool_element; this stub does not, so pools using it fail to
     * decode.
     */
    StructurePoolElementType<LegacySinglePoolElement> LEGACY = Registry.register(BuiltInRegistries.STRUCTURE_POOL_ELEMENT, "legacy_single_pool_element", () -> LegacySinglePoolElement.CODEC);

    MapCodec<P> codec();
}
