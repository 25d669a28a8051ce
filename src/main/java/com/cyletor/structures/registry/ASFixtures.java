/*
 * Registers the fixture types in the mod's own fixture_type registry. Each type pairs a fixture
 * class's codec with its FIELDS. The custom registry has to exist, through ASRegistries.register,
 * before this register can add entries.
 */
package com.cyletor.structures.registry;

import com.cyletor.structures.CyletorStructures;
import com.cyletor.structures.fixture.EmptyFixture;
import com.cyletor.structures.fixture.EntityFixture;
import com.cyletor.structures.fixture.ExtendFixture;
import com.cyletor.structures.fixture.FillContainerFixture;
import com.cyletor.structures.fixture.FixtureType;
import com.cyletor.structures.fixture.LootContainerFixture;

import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ASFixtures {
    /**
     * Keyed by ASRegistries.FIXTURE_TYPE, so entries go into the custom registry and not into a
     * vanilla one.
     */
    public static final DeferredRegister<FixtureType> REGISTER = DeferredRegister.create(ASRegistries.FIXTURE_TYPE, CyletorStructures.MOD_ID);

    /** The ids are what the "type" of a fixture names in marker data. */
    public static final DeferredHolder<FixtureType, FixtureType> EMPTY = REGISTER.register("empty", () -> new FixtureType(EmptyFixture.CODEC, EmptyFixture.FIELDS));
    /**
     * Each supplier reads its class's static CODEC and FIELDS only when the register fires, not
     * when this class loads.
     */
    public static final DeferredHolder<FixtureType, FixtureType> EXTEND = REGISTER.register("extend", () -> new FixtureType(ExtendFixture.CODEC, ExtendFixture.FIELDS));
    public static final DeferredHolder<FixtureType, FixtureType> LOOT_CONTAINER = REGISTER.register("loot_container", () -> new FixtureType(LootContainerFixture.CODEC, LootContainerFixture.FIELDS));
    public static final DeferredHolder<FixtureType, FixtureType> FILL_CONTAINER = REGISTER.register("fill_container", () -> new FixtureType(FillContainerFixture.CODEC, FillContainerFixture.FIELDS));
    /**
     * Adding a fixture kind takes one more line like these; its id then becomes a valid "type" in
     * marker data.
     */
    public static final DeferredHolder<FixtureType, FixtureType> ENTITY = REGISTER.register("entity", () -> new FixtureType(EntityFixture.CODEC, EntityFixture.FIELDS));

    private ASFixtures() {}
}
