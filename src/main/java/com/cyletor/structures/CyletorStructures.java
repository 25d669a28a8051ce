/*
 * Entry point of the mod, run once at load with the mod's event bus. The constructor attaches
 * every deferred register to that bus and subscribes handlers for new registries, data map types
 * and client data generation. It also subscribes the commands and level-load handlers on the
 * game-wide NeoForge bus, which fire each time the server registers commands or a level loads.
 * locate builds ids in the mod's namespace.
 */
package com.cyletor.structures;

import com.cyletor.structures.data.provider.ASLanguageProvider;
import com.cyletor.structures.debug.StructuresCommand;
import com.cyletor.structures.fixture.FixtureConditions;
import com.cyletor.structures.placement.DimensionExclusions;
import com.cyletor.structures.registry.ASBlocks;
import com.cyletor.structures.registry.ASDataMaps;
import com.cyletor.structures.registry.ASFixtures;
import com.cyletor.structures.registry.ASFoamSpreadBehaviors;
import com.cyletor.structures.registry.ASFoamSpreadRestrictions;
import com.cyletor.structures.registry.ASItems;
import com.cyletor.structures.registry.ASPieceSources;
import com.cyletor.structures.registry.ASPieceTypes;
import com.cyletor.structures.registry.ASPoolElements;
import com.cyletor.structures.registry.ASProcessors;
import com.cyletor.structures.registry.ASRegistries;
import com.cyletor.structures.registry.ASStructureTypes;

import java.util.List;

import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.data.event.GatherDataEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NewRegistryEvent;
import net.neoforged.neoforge.registries.datamaps.RegisterDataMapTypesEvent;

@Mod(CyletorStructures.MOD_ID)
public final class CyletorStructures {
    public static final String MOD_ID = "cyletor_structures";

    public CyletorStructures(IEventBus modBus) {
        // A deferred register adds its entries only once it is attached to the mod bus, so a
        // register left out of this list silently registers nothing.
        List<DeferredRegister<?>> registers = List.of(ASBlocks.REGISTER, ASBlocks.BLOCK_ENTITY_TYPES, ASItems.REGISTER,
                ASStructureTypes.REGISTER, ASPoolElements.REGISTER, ASPieceTypes.REGISTER, ASProcessors.REGISTER,
                ASPieceSources.REGISTER, ASFixtures.REGISTER, FixtureConditions.REGISTER,
                ASFoamSpreadBehaviors.REGISTER, ASFoamSpreadRestrictions.REGISTER);
        registers.forEach(register -> register.register(modBus));
        // Handed the event in which new registries may be created.
        modBus.addListener(NewRegistryEvent.class, ASRegistries::register);
        modBus.addListener(RegisterDataMapTypesEvent.class, ASDataMaps::register);
        // Only the client-side data run creates the language provider.
        modBus.addListener(GatherDataEvent.Client.class, event -> event.createProvider(ASLanguageProvider::new));
        // StructuresCommand.register is overloaded, so the event class is named
        NeoForge.EVENT_BUS.addListener(RegisterCommandsEvent.class, StructuresCommand::register);
        // Fires for client and server levels alike; only a ServerLevel has the generator state
        // used here, so other levels are passed over.
        NeoForge.EVENT_BUS.addListener(LevelEvent.Load.class, event -> {
            if (event.getLevel() instanceof ServerLevel level) {
                // Runs once each time a server level loads, given that level's structure
                // generation state and its dimension key.
                DimensionExclusions.apply(level.getChunkSource().getGeneratorState(), level.dimension());
            }
        });
    }

    /** {@return the id of path in the mod's namespace} */
    public static Identifier locate(String path) {
        // For example, locate("spread") gives cyletor_structures:spread.
        return Identifier.fromNamespaceAndPath(MOD_ID, path);
    }
}
