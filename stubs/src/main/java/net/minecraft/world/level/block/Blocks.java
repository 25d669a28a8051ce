// Stand-in for the game's block list (net.minecraft), written from this mod's calls.
package net.minecraft.world.level.block;

import java.util.function.Function;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;

public final class Blocks {
    /**
     * Only these blocks exist here, each with bare properties; BARREL is built as a ChestBlock,
     * while the game has a separate barrel block.
     */
    public static final Block AIR = block("air", p().air()), VOID_AIR = block("void_air", p().air()), STRUCTURE_VOID = block("structure_void", p().noCollision().replaceable()),
            WATER = block("water", p().liquid()), LAVA = block("lava", p().liquid()), STONE = block("stone", p()), NETHERRACK = block("netherrack", p()),
            COBBLESTONE = block("cobblestone", p()), OAK_PLANKS = block("oak_planks", p()), SHORT_GRASS = block("short_grass", p().noCollision().replaceable()),
            GLOW_LICHEN = register("glow_lichen", MultifaceBlock::new, p().noCollision().replaceable()), SUSPICIOUS_SAND = register("suspicious_sand", BrushableBlock::new, p()),
            CHEST = register("chest", ChestBlock::new, p()), BARREL = register("barrel", ChestBlock::new, p()),
            STRUCTURE_BLOCK = register("structure_block", StructureBlock::new, p()), JIGSAW = register("jigsaw", JigsawBlock::new, p());

    private static Properties p() { return Properties.of(); }
    private static Block block(String name, Properties properties) { return register(name, Block::new, properties); }

    private static Block register(String name, Function<Properties, Block> factory, Properties properties) {
        var key = ResourceKey.create(Registries.BLOCK, Identifier.withDefaultNamespace(name));
        return Registry.register(BuiltInRegistries.BLOCK, key, factory.apply(properties.setId(key)));
    }
}
