/*
 * Starts a server on the unchanged sample pack, then checks three things. Each kind of registered
 * content exists under the mod's namespace, the pack's structures decode as modular structures,
 * and the command tree answers both a real subcommand and an unknown one.
 */
package com.cyletor.structures;

import static com.cyletor.structures.CyletorStructures.locate;
import static org.junit.jupiter.api.Assertions.*;

import com.cyletor.structures.structure.modular.ModularStructure;
import java.util.Map;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import org.junit.jupiter.api.Test;

class StartTest {
    @Test
    void registersDecodesPackAndServesCommands() throws Exception {
        // No extra files, seed 1.
        var server = TestPack.start(Map.of(), 1);
        // Each registry name is paired with one id that locate places in the mod's namespace, and
        // every pair must be registered.
        Map.of("worldgen/structure_type", "modular", "worldgen/structure_pool_element", "repeated", "worldgen/structure_processor", "remove_unsupported",
                "cyletor_structures:piece_source_type", "compound", "cyletor_structures:fixture_type", "loot_container",
                "cyletor_structures:foam_spread_behavior", "planar", "item", "foam").forEach((registry, id) ->
                assertTrue(BuiltInRegistries.REGISTRY.getValue(Identifier.parse(registry)).get(locate(id)).isPresent(), registry + " " + id));
        var structures = server.server().registryAccess().lookupOrThrow(Registries.STRUCTURE);
        for (String id : new String[] {"house", "house_or_tower", "outpost", "village"}) assertInstanceOf(ModularStructure.class, structures.getValue(locate(id)), id);
        // Asking for 2 layouts of the outpost must produce a report line that counts them.
        assertTrue(server.runCommand("/cyletor structures pieces cyletor_structures:outpost 2").stream().anyMatch(l -> l.contains("2 layouts")));
        // An unknown subcommand fails parsing, and the last output line marks where the parse
        // stopped.
        assertTrue(server.runCommand("/cyletor nonsense").getLast().endsWith("<--[HERE]"));
    }
}
