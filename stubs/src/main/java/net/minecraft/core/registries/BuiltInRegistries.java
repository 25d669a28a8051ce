// Stand-in for the game's built-in registries (net.minecraft), written from this mod's calls.
package net.minecraft.core.registries;
import java.util.*;
import net.minecraft.core.*;
import net.minecraft.resources.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.levelgen.structure.*;
import net.minecraft.world.level.levelgen.structure.pieces.*;
import net.minecraft.world.level.levelgen.structure.placement.*;
import net.minecraft.world.level.levelgen.structure.pools.*;
import net.minecraft.world.level.levelgen.structure.templatesystem.*;
public interface BuiltInRegistries {
    MappedRegistry<Registry<?>> REGISTRY = new MappedRegistry<>(ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("root")));
    /**
     * Every registry here is a plain MappedRegistry and is never frozen, so an unknown id gives
     * null from getValue. In the game, the block, item and entity type registries are defaulted
     * ones that fall back to air or pig.
     */
    MappedRegistry<Block> BLOCK = create(Registries.BLOCK);
    MappedRegistry<Item> ITEM = create(Registries.ITEM);
    MappedRegistry<EntityType<?>> ENTITY_TYPE = create(Registries.ENTITY_TYPE);
    MappedRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = create(Registries.BLOCK_ENTITY_TYPE);
    MappedRegistry<StructureType<?>> STRUCTURE_TYPE = create(Registries.STRUCTURE_TYPE);
    MappedRegistry<StructurePieceType> STRUCTURE_PIECE = create(Registries.STRUCTURE_PIECE);
    MappedRegistry<StructurePoolElementType<?>> STRUCTURE_POOL_ELEMENT = create(Registries.STRUCTURE_POOL_ELEMENT);
    MappedRegistry<StructureProcessorType<?>> STRUCTURE_PROCESSOR = create(Registries.STRUCTURE_PROCESSOR);
    MappedRegistry<StructurePlacementType<?>> STRUCTURE_PLACEMENT = create(Registries.STRUCTURE_PLACEMENT);
    static <T> MappedRegistry<T> create(ResourceKey<? extends Registry<T>> key) {
        MappedRegistry<T> registry = new MappedRegistry<>(key);
        REGISTRY.register((ResourceKey<Registry<?>>) (ResourceKey<?>) key, registry);
        return registry;
    }
    static <T> Optional<MappedRegistry<T>> lookup(ResourceKey<? extends Registry<T>> key) { return REGISTRY.getOptional(key.identifier()).map(r -> (MappedRegistry<T>) r); }
}
