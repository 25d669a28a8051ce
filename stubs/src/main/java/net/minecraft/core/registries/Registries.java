// Stand-in for the game's registry key constants (net.minecraft), written from this mod's calls.
package net.minecraft.core.registries;
import net.minecraft.core.*;
import net.minecraft.resources.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.biome.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.levelgen.structure.*;
import net.minecraft.world.level.levelgen.structure.pieces.*;
import net.minecraft.world.level.levelgen.structure.placement.*;
import net.minecraft.world.level.levelgen.structure.pools.*;
import net.minecraft.world.level.levelgen.structure.templatesystem.*;
import net.minecraft.world.level.storage.loot.*;
public interface Registries {
    ResourceKey<Registry<Block>> BLOCK = create("block");
    ResourceKey<Registry<Item>> ITEM = create("item");
    ResourceKey<Registry<EntityType<?>>> ENTITY_TYPE = create("entity_type");
    ResourceKey<Registry<BlockEntityType<?>>> BLOCK_ENTITY_TYPE = create("block_entity_type");
    ResourceKey<Registry<Level>> DIMENSION = create("dimension");
    ResourceKey<Registry<LootTable>> LOOT_TABLE = create("loot_table");
    ResourceKey<Registry<Biome>> BIOME = create("worldgen/biome");
    ResourceKey<Registry<Structure>> STRUCTURE = create("worldgen/structure");
    ResourceKey<Registry<StructureSet>> STRUCTURE_SET = create("worldgen/structure_set");
    ResourceKey<Registry<StructureType<?>>> STRUCTURE_TYPE = create("worldgen/structure_type");
    ResourceKey<Registry<StructurePieceType>> STRUCTURE_PIECE = create("worldgen/structure_piece");
    ResourceKey<Registry<StructurePoolElementType<?>>> STRUCTURE_POOL_ELEMENT = create("worldgen/structure_pool_element");
    ResourceKey<Registry<StructureTemplatePool>> TEMPLATE_POOL = create("worldgen/template_pool");
    ResourceKey<Registry<StructureProcessorList>> PROCESSOR_LIST = create("worldgen/processor_list");
    ResourceKey<Registry<StructureProcessorType<?>>> STRUCTURE_PROCESSOR = create("worldgen/structure_processor");
    ResourceKey<Registry<StructurePlacementType<?>>> STRUCTURE_PLACEMENT = create("worldgen/structure_placement");
    private static <T> ResourceKey<Registry<T>> create(String name) { return ResourceKey.createRegistryKey(Identifier.withDefaultNamespace(name)); }
    static String elementsDirPath(ResourceKey<? extends Registry<?>> key) {
        Identifier id = key.identifier();
        return id.getNamespace().equals(Identifier.DEFAULT_NAMESPACE) ? id.getPath() : id.getNamespace() + "/" + id.getPath();
    }
    static String tagsDirPath(ResourceKey<? extends Registry<?>> key) { return "tags/" + elementsDirPath(key); }
}
