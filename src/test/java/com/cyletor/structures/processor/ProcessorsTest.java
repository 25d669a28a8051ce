package com.cyletor.structures.processor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cyletor.structures.structure.PlacementTest;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.MultifaceBlock;
import org.junit.jupiter.api.Test;

class ProcessorsTest {
    static final String STRIPPED = "[down, west] air", KEPT = "[down, west, east] [up]", TRIM = ",'processors':'cyletor_structures:trim_lichen'";

    /** A lichen on stone facing down, west (to a stone in the world) and east (to a lichen facing only up, to open air). */
    static String place(String structure, String piece) throws Exception {
        var level = PlacementTest.gallery("'rotation':'none'" + structure + ",'pieces':{'type':'cyletor_structures:single','template':'t:t'" + piece + "}",
                "{'size':[2,2,1],'palette':[{'Name':'stone'},{'Name':'glow_lichen','Properties':{'down':'true','west':'true','east':'true'}},"
                        + "{'Name':'glow_lichen','Properties':{'up':'true'}}],'blocks':[{'pos':[0,0,0],'state':0},{'pos':[0,1,0],'state':1},{'pos':[1,1,0],'state':2}]}",
                new BlockPos(7, 201, 8), Blocks.STONE);
        var seen = "";
        for (int x = 8; x < 10; x++) {
            var state = level.getBlockState(new BlockPos(x, 201, 8));
            seen += (state.isAir() ? "air" : MultifaceBlock.availableFaces(state)) + (x == 8 ? " " : "");
        }
        return seen;
    }

    static String conditional(String condition, String processors) {
        return ",'processors':[{'processor_type':'cyletor_structures:conditional','conditions':[" + condition + "],'processors':" + processors + "}]";
    }

    @Test
    void removeUnsupported() throws Exception {
        assertEquals(STRIPPED, place("", TRIM));
    }

    @Test
    void conditional() throws Exception {
        assertEquals(STRIPPED, place("", conditional("{'type':'neoforge:mod_loaded','modid':'cyletor_structures'}", "'cyletor_structures:trim_lichen'")));
        assertEquals(KEPT, place("", conditional("{'type':'neoforge:not','value':{'type':'neoforge:true'}}", "[{'processor_type':'cyletor_structures:remove_unsupported'}]")));
    }

    @Test
    void structureProcessors() throws Exception {
        assertEquals(STRIPPED, place(TRIM, ",'processors':[{'processor_type':'cyletor_structures:inline_from_structure'}]"));
        assertEquals(STRIPPED, place(TRIM, ""));
        assertEquals(KEPT, place(TRIM, conditional("{'type':'neoforge:false'}", "[]")));
    }
}
