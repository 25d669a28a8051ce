package com.cyletor.structures.registry;

import com.cyletor.structures.foam.FoamBlock;
import com.cyletor.structures.foam.FoamBlockItem;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ASItems {

	public static final DeferredRegister.Items REGISTER = DeferredRegister.createItems("cyletor_structures");

    /**
     * Kept for the registration done in the initializer, not read by name.
     */
    @SuppressWarnings("unused")
    public static final DeferredItem<FoamBlockItem> FOAM = REGISTER.registerItem("foam",
            properties -> new FoamBlockItem((FoamBlock) ASBlocks.FOAM.get(), properties), Item.Properties::useBlockDescriptionPrefix);
    /**
     * Kept for registration only; the item reuses the fixture block's id.
     */
    @SuppressWarnings("unused")
    public static final DeferredItem<BlockItem> FIXTURE = REGISTER.registerSimpleBlockItem(ASBlocks.FIXTURE);
}
