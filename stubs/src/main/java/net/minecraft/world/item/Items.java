// Stand-in for the game's item list (net.minecraft), written from this mod's calls.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/** The items this stand-in knows, under their usual ids (registered by {@link net.minecraft.server.Bootstrap}). */
public final class Items {
    public static final Item AIR = block(Blocks.AIR);
    public static final Item STONE = block(Blocks.STONE);
    public static final Item CHEST = block(Blocks.CHEST);
    public static final Item DIAMOND = item("diamond", new Item.Properties());
    public static final Item EMERALD = item("emerald", new Item.Properties());
    public static final Item IRON_INGOT = item("iron_ingot", new Item.Properties());
    public static final Item GOLD_INGOT = item("gold_ingot", new Item.Properties());
    public static final Item BREAD = item("bread", new Item.Properties());
    public static final Item ARROW = item("arrow", new Item.Properties());
    public static final Item IRON_SWORD = item("iron_sword", new Item.Properties().stacksTo(1));
    public static final Item IRON_HELMET = item("iron_helmet", new Item.Properties().equippable(EquipmentSlot.HEAD));
    public static final Item IRON_CHESTPLATE = item("iron_chestplate", new Item.Properties().equippable(EquipmentSlot.CHEST));

    private Items() {}

    public static void bootstrap() {}

    private static Item block(Block block) {
        var key = ResourceKey.create(Registries.ITEM, BuiltInRegistries.BLOCK.getKey(block));
        return Registry.register(BuiltInRegistries.ITEM, key, new BlockItem(block, new Item.Properties().setId(key)));
    }

    private static Item item(String name, Item.Properties properties) {
        var key = ResourceKey.create(Registries.ITEM, Identifier.withDefaultNamespace(name));
        return Registry.register(BuiltInRegistries.ITEM, key, new Item(properties.setId(key)));
    }
}
