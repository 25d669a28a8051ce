/*
 * Lays out modular structures at one fixed chunk from a test data pack and checks which pieces
 * come out, and why a layout fails. start() writes JSON structures, template pools, a structure
 * set and a data map into the pack once for the class. Every test then reads the shared level
 * through structure(), which pieces(), names() and evaluate() build on. The JSON helpers nest:
 * modular() wraps every structure, house() and jigsaw() supply its pieces, and pool() and street()
 * build the pools that the jigsaw alias points at.
 */
package com.cyletor.structures.debug;

import static org.junit.jupiter.api.Assertions.*;

import com.cyletor.structures.TestPack;
import com.cyletor.structures.structure.ExtendedStructure;
import com.cyletor.structures.structure.ExtendedStructure.Evaluation;
import com.cyletor.structures.structure.jigsaw.RepeatedPoolElement;
import com.mojang.datafixers.util.Either;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.PoolElementStructurePiece;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.PiecesContainer;
import net.minecraft.server.dedicated.StandInServer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class LayoutTest {
    /**
     * ST is the street template that both test pools wrap, so piece names can be compared against
     * it directly.
     */
    static final String NS = "cyletor_structures:", ST = "cyletor_structures:village/street";
    /**
     * Every layout and evaluation uses this one chunk, so a given seed always meets the same spot.
     */
    static final ChunkPos CHUNK = new ChunkPos(3, 5);
    /**
     * Started once in start() and shared by every test in the class.
     */
    static StandInServer server;
    static ServerLevel level;

    /**
     * Adds the overworld biome tag only when rest names no biomes itself. The anywhere structure
     * passes its own biome list this way and gets no second biomes key.
     */
    static String modular(String rest) {
        return "{\"type\":\"cyletor_structures:modular\",\"step\":\"surface_structures\"," + (rest.contains("biomes") ? "" : "\"biomes\":\"#minecraft:is_overworld\",") + rest + "}";
    }

    static String house(String rest) {
        return modular("\"pieces\":{\"template\":\"cyletor_structures:house\"}," + rest);
    }

    /**
     * rest is spliced in after pool_aliases inside the pieces object, so it must start with a
     * comma, as ",\"max_backtracks\":0" does. The alias sends every reference to village/streets
     * to the named pool.
     */
    static String jigsaw(String pool, String rest) {
        return modular("\"pieces\":{\"type\":\"cyletor_structures:jigsaw\",\"start_pool\":\"cyletor_structures:village/start\",\"size\":1,"
                + "\"pool_aliases\":[{\"type\":\"direct\",\"alias\":\"cyletor_structures:village/streets\",\"target\":\"cyletor_structures:" + pool + "\"}]" + rest + "}");
    }

    static String pool(String... elements) {
        return "{\"fallback\":\"minecraft:empty\",\"elements\":[" + String.join(",", elements) + "]}";
    }

    /**
     * Wraps one single_pool_element for the street template in the given wrapper element type,
     * with weight 1. rest holds the wrapper's own fields, such as counts or a direction.
     */
    static String street(String wrapper, String rest) {
        return "{\"weight\":1,\"element\":{\"element_type\":\"cyletor_structures:" + wrapper + "\",\"element\":{\"element_type\":"
                + "\"cyletor_structures:single_pool_element\",\"location\":\"" + ST + "\",\"projection\":\"rigid\"}," + rest + "}}";
    }

    @BeforeAll
    static void start() throws Exception {
        String s = "cyletor_structures/worldgen/structure/", p = "cyletor_structures/worldgen/template_pool/";
        // The min pool pairs a street that must appear exactly twice with an empty element of
        // weight 150. A plain draw picks the empty one 150 times in 151, so reaching two streets
        // needs backtracking. The start range of no_height runs from 10 above the surface down to
        // the surface itself, and filtered asks for a height between 300 and 400.
        server = TestPack.start(Map.of(
                p + "min.json", pool(street("conditional", "\"min_count\":2,\"max_count\":2"),
                        "{\"weight\":150,\"element\":{\"element_type\":\"minecraft:empty_pool_element\"}}"),
                p + "rows.json", pool(street("repeated", "\"direction\":\"south\",\"count\":3,\"min_count\":2")),
                s + "backtrack.json", jigsaw("min", ""),
                s + "no_backtrack.json", jigsaw("min", ",\"max_backtracks\":0"),
                s + "rows.json", jigsaw("rows", ",\"max_distance_from_center\":20"),
                s + "anywhere.json", house("\"biomes\":[\"minecraft:plains\",\"minecraft:nether_wastes\"]"),
                "cyletor_structures/worldgen/structure_set/anywhere.json", "{\"structures\":[{\"structure\":\"cyletor_structures:anywhere\",\"weight\":1}],"
                        + "\"placement\":{\"type\":\"minecraft:random_spread\",\"spacing\":9,\"separation\":2,\"salt\":7}}",
                "cyletor_structures/data_maps/worldgen/structure_set/excluded_dimensions.json", "{\"values\":{\"cyletor_structures:anywhere\":[\"minecraft:the_nether\"]}}",
                s + "filtered.json", house("\"filters\":[{\"type\":\"water_depth\"},{\"type\":\"height_range\",\"min_y\":300,\"max_y\":400}]"),
                s + "no_height.json", house("\"start_height\":{\"min\":{\"heightmap\":\"WORLD_SURFACE_WG\",\"offset\":10},\"max\":{\"heightmap\":\"WORLD_SURFACE_WG\"}}")), 1);
        level = server.server().overworld();
    }

    static ExtendedStructure structure(String id) {
        return (ExtendedStructure) level.registryAccess().lookupOrThrow(Registries.STRUCTURE).getValue(Identifier.parse(NS + id));
    }

    static List<StructurePiece> pieces(String id, long seed) {
        // A layout that yields no container reads as an empty list, which the no_backtrack checks
        // rely on.
        return StructureLayouts.layOut(level, structure(id), CHUNK, seed).map(PiecesContainer::pieces).orElse(List.of());
    }

    static List<String> names(String id, long seed) {
        return pieces(id, seed).stream().map(StructureLayouts::name).toList();
    }

    static Either<?, Evaluation> evaluate(String id) {
        // The biome check accepts every biome, so no biome can cause a failure. The Evaluation on
        // the right side names the reason nothing was laid out.
        return structure(id).evaluate(StructureSpread.context(level, 1, CHUNK, biome -> true), ExtendedStructure.Timer.NONE);
    }

    @Test
    void eachSourceKindLaysOut() {
        // Collects the distinct results of house_or_tower over the seeds. After the loop, both
        // alternatives must have appeared, and nothing else.
        var weighted = new HashSet<List<String>>();
        for (long seed = 0; seed < 12; seed++) {
            assertEquals(List.of(NS + "house"), names("house", seed));
            assertEquals(List.of(NS + "house", NS + "tower"), names("outpost", seed));
            // The union of the outpost's boxes spans 9 blocks on its longer side, which the
            // message splits into the tower's 6-block offset plus its 3-block width.
            var box = BoundingBox.encapsulatingBoxes(pieces("outpost", seed).stream().map(StructurePiece::getBoundingBox).toList()).orElseThrow();
            assertEquals(9, Math.max(box.getXSpan(), box.getZSpan()), "tower offset 6 + 3 wide");
            weighted.add(names("house_or_tower", seed));
            var village = names("village", seed);
            assertEquals(NS + "village/plaza", village.getFirst());
            assertTrue(village.contains(ST));
            assertTrue(village.stream().filter((NS + "village/hut")::equals).count() <= 3, "hut max_count 3");
        }
        assertEquals(Set.of(List.of(NS + "house"), List.of(NS + "tower")), weighted);
    }

    @Test
    void backtrackingReachesMinCount() {
        for (long seed = 0; seed < 4; seed++) {
            // Sorting makes the jigsaw's placing order irrelevant: "village/plaza" sorts before
            // "village/street", so plaza comes first. The two streets meet min_count 2.
            assertEquals(List.of(NS + "village/plaza", ST, ST), names("backtrack", seed).stream().sorted().toList());
            // With max_backtracks 0, the min_count of 2 is never met and the structure gives no
            // pieces at all.
            assertEquals(List.of(), names("no_backtrack", seed));
        }
        assertEquals(new Evaluation.NoPieces(), evaluate("no_backtrack").right().orElseThrow());
    }

    @Test
    void repeatedElementStopsWhereCopiesNoLongerFit() {
        // Seed 1 gives the start piece plus four street pieces, each a repeated element.
        var rows = pieces("rows", 1);
        assertEquals(5, rows.size());
        for (var row : rows.subList(1, 5)) {
            assertInstanceOf(RepeatedPoolElement.class, ((PoolElementStructurePiece) row).getElement());
            var box = row.getBoundingBox();
            // The message ties the 14-block span of each street to its third copy crossing
            // max_distance_from_center 20. That copy is dropped, and the two kept copies still
            // meet min_count 2.
            assertEquals(14, Math.max(box.getXSpan(), box.getZSpan()), "third copy passes max_distance 20");
        }
    }

    @Test
    void filterRejectsSpot() {
        // layOutUnchecked places the structure without its filters, which gives the origin the
        // rejected evaluation must report.
        var origin = structure("filtered").layOutUnchecked(StructureSpread.context(level, 1, CHUNK, biome -> true)).orElseThrow().position();
        // Only height_range is named, not water_depth, together with that same origin.
        assertEquals(new Evaluation.Filtered("height_range", origin), evaluate("filtered").right().orElseThrow());
    }

    @Test
    void startHeightYieldingNothing() {
        // The minimum lies 10 above the maximum, so no height is left to start at.
        assertEquals(new Evaluation.NoStartHeight(), evaluate("no_height").right().orElseThrow());
    }

    @Test
    void netherExcludedByDataMap() {
        var id = Identifier.parse(NS + "anywhere");
        for (var dimension : List.of(Level.OVERWORLD, Level.NETHER)) {
            // possibleStructureSets lists the sets each dimension's generator may place. anywhere
            // must appear only in the overworld's list, even though nether_wastes is among its
            // biomes, because the data map excludes the_nether.
            var sets = server.server().getLevel(dimension).getChunkSource().getGeneratorState().possibleStructureSets();
            assertEquals(dimension == Level.OVERWORLD, sets.stream().anyMatch(set -> set.is(id)), dimension.toString());
        }
    }
}
