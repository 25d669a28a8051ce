// Stand-in for the game's block list (net.minecraft), written from this mod's calls.
package net.minecraft.world.level.block;

import java.util.function.Function;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;

/** The blocks this stand-in knows, under their usual ids (registered by {@link net.minecraft.server.Bootstrap}). */
public final class Blocks {
    public static final Block AIR = register("air", Block::new, Properties.of().air());
    public static final Block CAVE_AIR = register("cave_air", Block::new, Properties.of().air());
    public static final Block VOID_AIR = register("void_air", Block::new, Properties.of().air());
    public static final Block STRUCTURE_VOID = register("structure_void", Block::new, Properties.of().noCollision().replaceable());
    public static final Block WATER = register("water", Block::new, Properties.of().liquid());
    public static final Block LAVA = register("lava", Block::new, Properties.of().liquid());
    public static final Block STONE = register("stone", Block::new, Properties.of());
    public static final Block NETHERRACK = register("netherrack", Block::new, Properties.of());
    public static final Block DIRT = register("dirt", Block::new, Properties.of());
    public static final Block GRASS_BLOCK = register("grass_block", Block::new, Properties.of());
    public static final Block SAND = register("sand", Block::new, Properties.of());
    public static final Block COBBLESTONE = register("cobblestone", Block::new, Properties.of());
    public static final Block OAK_PLANKS = register("oak_planks", Block::new, Properties.of());
    public static final Block SHORT_GRASS = register("short_grass", Block::new, Properties.of().noCollision().replaceable());
    public static final Block GLOW_LICHEN = register("glow_lichen", MultifaceBlock::new, Properties.of().noCollision().replaceable());
    public static final Block SUSPICIOUS_SAND = register("suspicious_sand", BrushableBlock::new, Properties.of());
    public static final Block CHEST = register("chest", ChestBlock::new, Properties.of());
    public static final Block BARREL = register("barrel", ChestBlock::new, Properties.of());
    public static final Block STRUCTURE_BLOCK = register("structure_block", StructureBlock::new, Properties.of());
    public static final Block JIGSAW = register("jigsaw", JigsawBlock::new, Properties.of());

    private Blocks() {}

    public static void bootstrap() {}

    private static Block register(String name, Function<Properties, Block> factory, Properties properties) {
        var key = ResourceKey.create(Registries.BLOCK, Identifier.withDefaultNamespace(name));
        return Registry.register(BuiltInRegistries.BLOCK, key, factory.apply(properties.setId(key)));
    }
}
