// Stand-in for the game's item list (net.minecraft), written from this mod's calls.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.level.block.*;

public final class Items {
    /**
     * Only these few items are registered here, with bare properties, while the game's list
     * registers every item.
     */
    public static final Item AIR = block(Blocks.AIR), STONE = block(Blocks.STONE), CHEST = block(Blocks.CHEST),
            DIAMOND = item("diamond", new Item.Properties()), EMERALD = item("emerald", new Item.Properties()), IRON_INGOT = item("iron_ingot", new Item.Properties()),
            IRON_SWORD = item("iron_sword", new Item.Properties().stacksTo(1)), IRON_HELMET = item("iron_helmet", new Item.Properties().equippable(EquipmentSlot.HEAD)),
            IRON_CHESTPLATE = item("iron_chestplate", new Item.Properties().equippable(EquipmentSlot.CHEST));

    private static Item block(Block block) {
        var key = ResourceKey.create(Registries.ITEM, BuiltInRegistries.BLOCK.getKey(block));
        return Registry.register(BuiltInRegistries.ITEM, key, new BlockItem(block, new Item.Properties().setId(key)));
    }

    private static Item item(String name, Item.Properties properties) {
        var key = ResourceKey.create(Registries.ITEM, Identifier.withDefaultNamespace(name));
        return Registry.register(BuiltInRegistries.ITEM, key, new Item(properties.setId(key)));
    }
}
