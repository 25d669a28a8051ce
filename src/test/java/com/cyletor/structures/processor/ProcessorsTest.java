/*
 * Checks the lichen-trimming processors by placing a small template through PlacementTest.gallery
 * and reading back the two lichens. place() reports the first lichen's faces, then the second
 * lichen's faces or air, as one string. STRIPPED is that string when trimming ran, and KEPT is the
 * string when it did not. The tests vary where the processors are given: on the piece, inside a
 * conditional processor, or on the structure.
 */
package com.cyletor.structures.processor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cyletor.structures.structure.PlacementTest;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.MultifaceBlock;
import net.minecraft.world.level.block.Rotation;
import org.junit.jupiter.api.Test;

class ProcessorsTest {
    /**
     * In STRIPPED, the east face, which rested on the second lichen, is gone, and the second
     * lichen, which faced open air, is removed.
     */
    static final String STRIPPED = "[down, west] air", KEPT = "[down, west, east] [up]", TRIM = ",'processors':'cyletor_structures:trim_lichen'";

    /** A lichen on stone facing down, west (to a stone in the world) and east (to a lichen facing only up, to open air). */
    static String place(String structure, String piece) throws Exception {
        return place(Rotation.NONE, structure, piece);
    }

    /** The same, placed turned by the rotation: the world's stone and the second lichen lie where its turned faces point. */
    static String place(Rotation rotation, String structure, String piece) throws Exception {
        // The first lichen lands at (8, 201, 8), one above the template stone, because the gallery
        // places from (8, 200, 8).
        var lichen = new BlockPos(8, 201, 8);
        var level = PlacementTest.gallery("'rotation':'" + rotation.getSerializedName() + "'" + structure + ",'pieces':{'type':'cyletor_structures:single','template':'t:t'" + piece + "}",
                "{'size':[2,2,1],'palette':[{'Name':'stone'},{'Name':'glow_lichen','Properties':{'down':'true','west':'true','east':'true'}},"
                        + "{'Name':'glow_lichen','Properties':{'up':'true'}}],'blocks':[{'pos':[0,0,0],'state':0},{'pos':[0,1,0],'state':1},{'pos':[1,1,0],'state':2}]}",
                lichen.relative(rotation.rotate(Direction.WEST)), Blocks.STONE);
        var seen = "";
        for (var pos : List.of(lichen, lichen.relative(rotation.rotate(Direction.EAST)))) {
            var state = level.getBlockState(pos);
            // Reference equality holds only for the first list entry, which is lichen itself, so
            // only the first result is followed by a space.
            seen += (state.isAir() ? "air" : MultifaceBlock.availableFaces(state)) + (pos == lichen ? " " : "");
        }
        return seen;
    }

    static String conditional(String condition, String processors) {
        // condition is NeoForge condition JSON. processors is inserted raw, either as a processor
        // list name or as a JSON array.
        return ",'processors':[{'processor_type':'cyletor_structures:conditional','conditions':[" + condition + "],'processors':" + processors + "}]";
    }

    @Test
    void removeUnsupported() throws Exception {
        assertEquals(STRIPPED, place("", TRIM));
        // faces are judged turned as they will be set: west turns north to the stone, east south to the second lichen
        assertEquals("[down, north] air", place(Rotation.CLOCKWISE_90, "", TRIM));
    }

    @Test
    void conditional() throws Exception {
        assertEquals(STRIPPED, place("", conditional("{'type':'neoforge:mod_loaded','modid':'cyletor_structures'}", "'cyletor_structures:trim_lichen'")));
        // neoforge:not of true is false, so remove_unsupported does not run and both lichens keep
        // every face.
        assertEquals(KEPT, place("", conditional("{'type':'neoforge:not','value':{'type':'neoforge:true'}}", "[{'processor_type':'cyletor_structures:remove_unsupported'}]")));
    }

    @Test
    void structureProcessors() throws Exception {
        // inline_from_structure brings the structure-level trim into the piece's own list.
        assertEquals(STRIPPED, place(TRIM, ",'processors':[{'processor_type':'cyletor_structures:inline_from_structure'}]"));
        // With no piece processors, the structure's trim still applies.
        assertEquals(STRIPPED, place(TRIM, ""));
        // An explicit piece list, here a conditional that never runs, takes the place of the
        // structure's trim, so nothing is stripped.
        assertEquals(KEPT, place(TRIM, conditional("{'type':'neoforge:false'}", "[]")));
    }
}
