/*
 * Deferred registers for the mod's blocks and its one block entity type. REGISTER and
 * BLOCK_ENTITY_TYPES must both be registered on the mod event bus before the holders below
 * resolve.
 */
package com.cyletor.structures.registry;

import com.cyletor.structures.CyletorStructures;
import com.cyletor.structures.fixture.FixtureBlock;
import com.cyletor.structures.fixture.FixtureBlockEntity;
import com.cyletor.structures.foam.FoamBlock;
import com.cyletor.structures.foam.FoamSpreaderBlock;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ASBlocks {
    public static final DeferredRegister.Blocks REGISTER = DeferredRegister.createBlocks(CyletorStructures.MOD_ID);
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITY_TYPES = DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, CyletorStructures.MOD_ID);

    /**
     * FoamSpreaderBlock.spread places this block's default state.
     */
    public static final DeferredBlock<FoamBlock> FOAM = REGISTER.registerBlock("foam", FoamBlock::new);
    /** Has no item; FoamSpreaderBlock.spread does the filling. */
    public static final DeferredBlock<FoamSpreaderBlock> FOAM_SPREADER = REGISTER.registerBlock("foam_spreader", FoamSpreaderBlock::new);
    /** The fixture marker of templates; its block entity keeps the alternatives under "fixtures". */
    public static final DeferredBlock<FixtureBlock> FIXTURE = REGISTER.registerBlock("fixture", FixtureBlock::new);

    /**
     * FIXTURE.get() runs inside the supplier, so the fixture block must already be registered when
     * block entity types are. The type is bound to that single block only.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<FixtureBlockEntity>> FIXTURE_ENTITY = BLOCK_ENTITY_TYPES.register("fixture",
            () -> new BlockEntityType<>(FixtureBlockEntity::new, FIXTURE.get()));

    private ASBlocks() {}
}
