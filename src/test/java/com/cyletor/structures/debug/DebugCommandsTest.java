/*
 * Tests the /cyletor debug commands on a StandInServer with a purpose-built pack. server() writes
 * small structures, pools, sets, tags and loot tables into a copy of the sample pack. run() turns
 * short command names into full commands and returns the output as one string. has() and find()
 * assert on that text, and more() pulls the follow-up command out of a report that was cut short.
 */
package com.cyletor.structures.debug;

import static org.junit.jupiter.api.Assertions.*;

import com.cyletor.structures.TestPack;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import net.minecraft.core.BlockPos;
import net.minecraft.server.dedicated.StandInServer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class DebugCommandsTest {
    /**
     * S is a modular structure's JSON up to its biomes value, and SP is a random spread with
     * spacing 1 and separation 0, so it picks every chunk. POOL takes the elements list, and ITEM
     * takes rolls, item name and count. Single quotes become double quotes in pack().
     */
    static final String S = "{'type':'cyletor_structures:modular','step':'surface_structures','biomes':", NS = "cyletor_structures:",
            SP = "{'type':'minecraft:random_spread','spacing':1,'separation':0,'salt':1}", POOL = "{'fallback':'minecraft:empty','elements':[%s]}",
            ITEM = "{'pools':[{'rolls':%s,'entries':[{'type':'minecraft:item','name':'minecraft:%s','functions':[{'function':'minecraft:set_count','count':%s}]}]}]}";
    /**
     * The tower template, copied in as the templates c0 to c10.
     */
    static final Path TOWER = Path.of("stubs/datapack/data/cyletor_structures/structure/tower.nbt");

    /**
     * Takes alternating path and content arguments and swaps single quotes for double quotes, so
     * JSON can be written inline in Java strings. An odd argument count throws on the missing
     * content.
     */
    static Map<String, String> pack(String... files) {
        var map = new HashMap<String, String>();
        for (int i = 0; i < files.length; i += 2) map.put(files[i], files[i + 1].replace('\'', '"'));
        return map;
    }

    /**
     * A pieces value starting with { is used as a whole piece source object. Anything else is
     * treated as a template id and wrapped as {'template': id}.
     */
    static String pieces(String biomes, String pieces) {
        return S + biomes + ",'pieces':" + (pieces.startsWith("{") ? pieces : "{'template':'" + pieces + "'}") + "}";
    }

    /**
     * A weight-1 pool entry for a rigid single-piece element of a template in the mod's namespace.
     */
    static String element(String template) {
        return "{'weight':1,'element':{'element_type':'cyletor_structures:single_pool_element','location':'" + NS + template + "','projection':'rigid'}}";
    }

    /** Set t:s picks every chunk for t:h (house) and t:n (tower, no biome); set t:x (t:n) is kept out of the overworld. */
    static StandInServer server() throws Exception {
        // set closes a structure set with the every-chunk placement, and entry is one weight-1
        // member of a set.
        String set = "'placement':" + SP + "}", entry = "{'structure':'t:%s','weight':1}";
        // h is a house in overworld biomes, n a tower with no biomes, e a jigsaw into the empty
        // pool q, and many a compound of 11 templates. Sets s and x both hold n, and the data map
        // keeps x out of the overworld.
        Path pack = TestPack.copy(pack("t/worldgen/structure/h.json", pieces("'#minecraft:is_overworld'", NS + "house"),
                "t/worldgen/structure/n.json", pieces("[]", NS + "tower"),
                "t/worldgen/structure/e.json", pieces("[]", "{'type':'cyletor_structures:jigsaw','start_pool':'t:q'}"),
                "t/worldgen/template_pool/q.json", POOL.formatted(""),
                "t/worldgen/structure/many.json", pieces("[]", "{'type':'cyletor_structures:compound','sources':["
                        + IntStream.range(0, 11).mapToObj(i -> "{'template':'t:c" + i + "'}").collect(Collectors.joining(",")) + "]}"),
                "t/worldgen/structure_set/s.json", "{'structures':[" + entry.formatted("h") + "," + entry.formatted("n") + "]," + set,
                "t/worldgen/structure_set/x.json", "{'structures':[" + entry.formatted("n") + "]," + set,
                "cyletor_structures/data_maps/worldgen/structure_set/excluded_dimensions.json", "{'values':{'t:x':['minecraft:overworld']}}",
                "t/tags/worldgen/structure/tag.json", "{'values':['t:h']}",
                "cyletor_structures/loot_table/chests/house.json", ITEM.formatted(1, "diamond", 2),
                "t/loot_table/all.json", ITEM.formatted(2, "iron_sword", 3)));
        Files.createDirectories(pack.resolve("data/t/structure"));
        // Eleven copies of the tower give many its 11 templates, one more than a report shows
        // before cutting short.
        for (int i = 0; i < 11; i++) Files.copy(TOWER, pack.resolve("data/t/structure/c" + i + ".nbt"));
        return StandInServer.start(pack, 1);
    }

    static String run(StandInServer s, String command) {
        // A command starting with / runs as given. One starting with loot gets "/cyletor ", and
        // anything else gets "/cyletor structures ", so "pieces t:many 3" becomes "/cyletor
        // structures pieces t:many 3".
        return String.join("\n", s.runCommand(command.startsWith("/") ? command : "/cyletor " + (command.startsWith("loot") ? "" : "structures ") + command));
    }

    static void has(String out, String... parts) {
        for (String part : parts) assertTrue(out.contains(part), () -> part + " missing from:\n" + out);
    }

    /**
     * Asserts a match and returns the matcher positioned at it, so callers can read its groups.
     */
    static Matcher find(String regex, String out) {
        var matcher = Pattern.compile(regex).matcher(out);
        assertTrue(matcher.find(), () -> regex + " missing from:\n" + out);
        return matcher;
    }

    static String more(String out) {
        // The link is a full command starting with /, so run passes it through unchanged.
        return find("/cyletor [a-z_ ]+ more \\d+", out).group();
    }

    @Test
    void piecesCountsEachTemplateAndItsMoreLinkShowsTheRestOnce() throws Exception {
        var s = server();
        var out = run(s, "pieces t:many 3");
        // Each of the 11 templates appears exactly once in every layout. The report lists 10 of
        // them and leaves 1 behind its more link.
        var line = Pattern.compile("1\\.00 × t:c\\d+ \\(100\\.00%\\)");
        has(out, "t:many: 3 layouts at random seeds, 0.00% laid out no pieces", "11.00 pieces per layout, 11 to 11", "[+1 more]");
        assertEquals(10, line.matcher(out).results().count());
        assertEquals(1, line.matcher(run(s, more(out))).results().count());
        // Following the same link a second time finds the report gone, because it is kept for only
        // one use.
        has(run(s, more(out)), "That report is no longer kept");
        has(run(s, "pieces t:e 2"), "t:e laid out no pieces in 2 tries");
    }

    @Test
    void galleryPlacesLayoutsOnAGridAndRejectsBadArguments() throws Exception {
        var s = server();
        int y = BlockPos.containing(s.player().position()).getY();
        // Four layouts in rows of 2 make a 2 by 2 grid, which the loop below probes at x and z
        // values of 9 and 20.
        has(run(s, "gallery t:n 4"), "Placed 4 layouts of t:n in rows of 2");
        // cells of width 3 + gap 8 start a gap past the player at 0, 0; the structure block is the tower's middle
        for (int x = 9; x < 30; x += 11) for (int z = 9; z < 30; z += 11)
            assertEquals(x < 21 && z < 21, s.server().overworld().getBlockState(new BlockPos(x, y, z)).is(Blocks.STRUCTURE_BLOCK), x + " " + z);
        has(run(s, "gallery t:e 2"), "t:e laid out no pieces in 8 tries");
        // The count argument's minimum of 1 is enforced while the command parses.
        has(run(s, "gallery t:n 0"), "Integer must not be less than 1, found 0");
        has(run(s, "gallery t:nope"), "There is no structure \"t:nope\"");
    }

    @Test
    void lootStatsSampleTablesStructuresAndTemplates() throws Exception {
        var s = server();
        // two rolls of 3 swords, each sword its own stack, count as 6 in every chest
        has(run(s, "loot_stats table t:all 4"), "t:all opened 4 times with luck 0.00, 0.00% empty", " 6.00 × Iron Sword (100.00%)", "6 to 6 per chest");
        // A report id that was never issued gets the same answer as one that has expired.
        has(run(s, "loot_stats more 99999"), "That report is no longer kept");
        // t:s picks every chunk, the 20th nearest at 2, 1; a house has a chest of 2 diamonds and a marker adding 2 more 3 times in 4
        has(run(s, "loot_stats structure #t:tag 8 20"), "#t:tag: 20 layouts within 3 chunks", "0.00% without loot", "Layouts per structure: t:h 20", "2 to 4 per structure");
        has(run(s, "loot_stats structure cyletor_structures:house 30 99"), "layouts within 30 chunks"); // fewer than 99: the whole radius
        has(run(s, "loot_stats template cyletor_structures:house 200"), "house placed 200 times with luck 0.00, 0.00% without loot", "2 to 4 per template");
        // t:many is in no structure set, so it has no starts within the radius.
        has(run(s, "loot_stats structure t:many 4"), "t:many doesn't generate within 4 chunks");
        has(run(s, "loot_stats template t:nope"), "Template t:nope doesn't exist");
    }

    @Test
    void spreadReportsStartsAndRejectionsAndVisitGoesNearestFirst() throws Exception {
        var s = server();
        // one pick per 5 by 5 region, at its corner: multiples of 5 within 33 chunks, past the first ring of 32
        has(run(s, "spread placement 33 {'type':'minecraft:random_spread','spacing':5,'separation':4,'salt':1}"), "picks 137 chunks");
        has(run(s, "spread placement 1 " + SP), "picks 5 chunks within 1 chunks");
        // visit walks the 5 picks in listed order and wraps back to the first after the fifth.
        has(run(s, "visit"), "1 of 5: picked chunk at 0, 0");
        for (int i = 0; i < 4; i++) run(s, "visit");
        has(run(s, "visit"), "1 of 5: picked chunk at 0, 0");

        var out = run(s, "spread set t:s 2");
        has(out, "t:s within 2 chunks: 13 candidate chunks, 13 generate (100.00%)", " t:h: 13");
        var listed = Pattern.compile("t:h\t-?\\d+\t-?\\d+\t-?\\d+\t(\\d+)").matcher(out).results().map(m -> Integer.valueOf(m.group(1))).toList();
        // The last column is each start's distance, and the list must already be sorted nearest
        // first.
        assertEquals(listed.stream().sorted().toList(), listed);
        var near = find("Nearest: (\\d+) blocks away at ((-?\\d+), (-?\\d+), (-?\\d+))", out);
        has(run(s, "visit"), "1 of 13: t:h at " + near.group(2) + ", " + near.group(1) + " blocks");
        // visit teleports to the block centre, with .5 added on X and Z, of the nearest start.
        assertEquals(new Vec3(Integer.parseInt(near.group(3)) + .5, Integer.parseInt(near.group(4)), Integer.parseInt(near.group(5)) + .5), s.player().position());

        // t:n never generates: where t:h comes first it takes the spot, elsewhere t:n fails its biome
        out = run(s, "spread t:n 2");
        has(out, "13 candidate chunks, 0 generate (0.00%)", "× taken by t:h from the same set");
        // Every one of the 13 candidates is accounted for by exactly one of the two rejection
        // reasons.
        assertEquals(13, Pattern.compile(" (\\d+) × (wrong biome|taken by t:h)").matcher(out).results().mapToInt(m -> Integer.parseInt(m.group(1))).sum());
        // With a placement given directly, t:n is judged without its sets, so nothing takes its
        // spots and all 13 fail on biome.
        has(run(s, "spread t:n 2 " + SP), " 13 × wrong biome at the start");
        has(run(s, "visit"), "Nothing to visit");

        out = run(s, "spread set cyletor_structures:buildings 24");
        // The number in [+N more] equals the number of lines the more link prints.
        assertEquals(Long.parseLong(find("\\[\\+(\\d+) more]", out).group(1)), run(s, more(out)).lines().count());

        has(run(s, "spread t:many"), "t:many is in no structure set of this dimension");
        has(run(s, "spread set t:x"), "t:x isn't a structure set of this dimension");
        has(run(s, "spread set t:nope"), "There is no structure set \"t:nope\"");
        has(run(s, "spread #t:nope"), "There is no structure \"#t:nope\"");
        has(run(s, "spread placement 2 {'type':'minecraft:random_spread'}"), "Not a valid placement: No key salt");
        has(run(s, "spread placement 2 {'type':'minecraft:concentric_rings','distance':1,'spread':1,'count':1,'salt':1}"), "Concentric rings are worked out");
    }

    @Test
    void checkReportsEachPlantedFault() throws Exception {
        var s = server();
        // The unchanged sample pack must check clean.
        has(run(s, "check cyletor_structures"), "Checked 4 structures and 5 templates: no problems found");
        has(run(s, "check nothing"), "There are no structures in the namespace nothing");
        // generation skips a jigsaw into a pool without elements of its own, whatever its fallback holds
        has(run(TestPack.start(pack("cyletor_structures/worldgen/template_pool/village/streets.json", "{'fallback':'cyletor_structures:village/start','elements':[]}"), 1),
                "check cyletor_structures"), "plaza_exit in cyletor_structures:village/plaza names pool cyletor_structures:village/streets, which is empty");

        // t:a: missing template; t:b: start pool t:p (street, empty fallback t:q) lacks jigsaw t:x; the street's jigsaws lead
        // to the deleted streets pool and to houses, now the jigsawless house whose loot table is deleted
        Path pack = TestPack.copy(pack("t/worldgen/structure/a.json", pieces("[]", "t:nope"),
                "t/worldgen/structure/b.json", pieces("[]", "{'type':'cyletor_structures:jigsaw','start_pool':'t:p','start_jigsaw_name':'t:x'}"),
                "t/worldgen/template_pool/p.json", "{'fallback':'t:q','elements':[" + element("village/street") + "]}",
                "t/worldgen/template_pool/q.json", POOL.formatted(""),
                "cyletor_structures/worldgen/template_pool/village/houses.json", POOL.formatted(element("house"))));
        // Deleting after the copy leaves references to the streets pool and the house loot table
        // dangling, which the check must report.
        Files.delete(pack.resolve("data/cyletor_structures/worldgen/template_pool/village/streets.json"));
        Files.delete(pack.resolve("data/cyletor_structures/loot_table/chests/house.json"));
        has(run(StandInServer.start(pack, 1), "check t"), "Checked 2 structures and 3 templates: 7 problems",
                "Structure t:a: template t:nope doesn't exist",
                "Structure t:b: pool t:p falls back to t:q, which is empty",
                "Structure t:b: no template in the start pool t:p has a jigsaw named t:x",
                "street_exit in cyletor_structures:village/street names pool cyletor_structures:village/streets, which doesn't",
                "street_side in cyletor_structures:village/street targets cyletor_structures:house_entry, but no jigsaw",
                "Template cyletor_structures:house: container minecraft:chest names loot table cyletor_structures:chests/house, which doesn't exist at 1",
                "fixture second_chest names loot table cyletor_structures:chests/house, which doesn't exist alternative 1 at 3");
    }

    @Test
    void saveStructuresSavesWithinTheRadiusAndExportCopiesIntoTheResources() throws Exception {
        Path resources = Files.createTempDirectory("resources");
        // The property is cleared in finally, so it can't leak into other tests even if startup
        // fails. The exports below still use the folder, so it is read while the server starts.
        System.setProperty(ExportTemplatesCommand.RESOURCES, resources.toString());
        StandInServer s;
        try {
            s = server();
        } finally {
            System.clearProperty(ExportTemplatesCommand.RESOURCES);
        }
        String export = "export_templates", exported = "Exported %s new and %s changed templates to the resources, %s were unchanged";
        // Nothing has been saved yet, so there is nothing to export.
        has(run(s, export), "This world has no saved templates to export");
        run(s, "gallery t:n 1");
        // the tower's save-mode structure block stands at 9, y, 9 from the player
        has(run(s, "save_structures 8"), "Saved 0 structures within 8 blocks");
        has(run(s, "save_structures 9"), "Saved 1 structures within 9 blocks");
        // The resources folder has no data/cyletor_structures folder yet, so that namespace is
        // skipped and nothing is counted.
        has(run(s, export), exported.formatted(0, 0, 0), "Skipped namespaces the resources have no data folder for: cyletor_structures");
        Files.createDirectories(resources.resolve("data/cyletor_structures"));
        has(run(s, export), exported.formatted(1, 0, 0));
        // Overwriting tower_top with the tower template makes it differ from the saved one, so the
        // next export counts it as changed. The export after that finds it unchanged.
        Files.copy(TOWER, resources.resolve("data/cyletor_structures/structure/tower_top.nbt"), StandardCopyOption.REPLACE_EXISTING);
        has(run(s, export), exported.formatted(0, 1, 0));
        has(run(s, export), exported.formatted(0, 0, 1));
    }
}
