/*
 * Keys and registry objects for the mod's five custom registries, all built when the class loads.
 * register hands the registries to NeoForge, which gives the matching DeferredRegisters in the
 * other AS classes a registry to fill.
 */
package com.cyletor.structures.registry;

import com.cyletor.structures.CyletorStructures;
import com.cyletor.structures.fixture.FixtureConditionType;
import com.cyletor.structures.fixture.FixtureType;
import com.cyletor.structures.foam.FoamSpreadBehavior;
import com.cyletor.structures.foam.FoamSpreadRestriction;
import com.cyletor.structures.structure.modular.PieceSourceType;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.neoforged.neoforge.registries.NewRegistryEvent;
import net.neoforged.neoforge.registries.RegistryBuilder;

/**
 * The mod's own registries. Their entries are types that data names by id, so each registry is
 * added in {@link NewRegistryEvent} through {@link #register}.
 */
public final class ASRegistries {
    /**
     * Each key sits under the mod's namespace through CyletorStructures.locate, with the string as
     * its path.
     */
    public static final ResourceKey<Registry<PieceSourceType>> PIECE_SOURCE_TYPE = key("piece_source_type");
    public static final ResourceKey<Registry<FixtureType>> FIXTURE_TYPE = key("fixture_type");
    public static final ResourceKey<Registry<FixtureConditionType>> FIXTURE_CONDITION_TYPE = key("fixture_condition_type");
    public static final ResourceKey<Registry<FoamSpreadBehavior>> FOAM_SPREAD_BEHAVIOR = key("foam_spread_behavior");
    public static final ResourceKey<Registry<FoamSpreadRestriction>> FOAM_SPREAD_RESTRICTION = key("foam_spread_restriction");

    /**
     * These must stay below the keys: static fields initialise in source order, so moving them
     * above would pass create a null key.
     */
    public static final Registry<PieceSourceType> PIECE_SOURCE_TYPES = create(PIECE_SOURCE_TYPE);
    public static final Registry<FixtureType> FIXTURE_TYPES = create(FIXTURE_TYPE);
    public static final Registry<FixtureConditionType> FIXTURE_CONDITION_TYPES = create(FIXTURE_CONDITION_TYPE);
    public static final Registry<FoamSpreadBehavior> FOAM_SPREAD_BEHAVIORS = create(FOAM_SPREAD_BEHAVIOR);
    public static final Registry<FoamSpreadRestriction> FOAM_SPREAD_RESTRICTIONS = create(FOAM_SPREAD_RESTRICTION);

    private ASRegistries() {}

    private static <T> ResourceKey<Registry<T>> key(String path) {
        return ResourceKey.createRegistryKey(CyletorStructures.locate(path));
    }

    private static <T> Registry<T> create(ResourceKey<Registry<T>> key) {
        // Uses only the builder's defaults; nothing else is configured on the registry here.
        return new RegistryBuilder<>(key).create();
    }

    /** Must be called from the registry creation event on the mod bus. */
    public static void register(NewRegistryEvent event) {
        // Every registry created above is passed here; a new registry field needs its own line as
        // well.
        event.register(PIECE_SOURCE_TYPES);
        event.register(FIXTURE_TYPES);
        event.register(FIXTURE_CONDITION_TYPES);
        event.register(FOAM_SPREAD_BEHAVIORS);
        event.register(FOAM_SPREAD_RESTRICTIONS);
    }
}
