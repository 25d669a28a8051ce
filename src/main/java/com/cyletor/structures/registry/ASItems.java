/*
 * Registers the mod's two block items, foam and fixture, each built from the matching block in
 * ASBlocks.
 */
package com.cyletor.structures.registry;

import com.cyletor.structures.CyletorStructures;
import com.cyletor.structures.foam.FoamBlockItem;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ASItems {

	public static final DeferredRegister.Items REGISTER = DeferredRegister.createItems(CyletorStructures.MOD_ID);

    /**
     * Uses its own item class and takes the block's translation key through
     * useBlockDescriptionPrefix; ASBlocks.FOAM.get() runs only inside the factory, when the item
     * is created.
     */
    @SuppressWarnings("unused")
    public static final DeferredItem<FoamBlockItem> FOAM = REGISTER.registerItem("foam",
            properties -> new FoamBlockItem(ASBlocks.FOAM.get(), properties), Item.Properties::useBlockDescriptionPrefix);
    @SuppressWarnings("unused")
    public static final DeferredItem<BlockItem> FIXTURE = REGISTER.registerSimpleBlockItem(ASBlocks.FIXTURE);
}
