/*
 * Places structures through the gallery command of a test data pack and reads the resulting blocks
 * back. gallery() is the shared entry point, also used by the processor tests. It writes a
 * structure, loads a template, sets one block and only then runs the command, so the structure
 * meets that block as it is placed. The remaining tests cover a house's floor and loot, foundation
 * depth, foam handling, and a piece saved as NBT and loaded again.
 */
package com.cyletor.structures.structure;

import static org.junit.jupiter.api.Assertions.*;

import com.cyletor.structures.TestPack;
import com.cyletor.structures.registry.ASBlocks;
import com.cyletor.structures.structure.modular.*;
import com.google.gson.JsonParser;
import com.mojang.serialization.*;
import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.*;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.RandomizableContainer;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.levelgen.structure.*;
import net.minecraft.world.level.levelgen.structure.pieces.*;
import net.minecraft.world.level.levelgen.structure.templatesystem.LiquidSettings;
import org.junit.jupiter.api.Test;

public class PlacementTest {
    /**
     * Starts the pack with structure t:s and template t:t (JSON quoted with '), sets the block in the world and, from y 200,
     * runs a gallery of t:s, which it places from (8, 200, 8).
     */
    public static ServerLevel gallery(String structure, String template, BlockPos pos, Block block) throws Exception {
        // The ' to " swap runs over the whole structure JSON, so the caller's text cannot hold a
        // literal apostrophe.
        var s = TestPack.start(Map.of("t/worldgen/structure/s.json", ("{'type':'cyletor_structures:modular','biomes':'#minecraft:is_overworld','step':'surface_structures',"
                + structure + "}").replace('\'', '"')), 1);
        // The template JSON is converted to NBT through Dynamic.convert and loaded into t:t before
        // the command runs, so the placed piece uses it.
        s.server().getStructureManager().getOrCreate(Identifier.parse("t:t")).load((CompoundTag) new Dynamic<>(JsonOps.INSTANCE,
                JsonParser.parseString(template.replace('\'', '"'))).convert(NbtOps.INSTANCE).getValue());
        s.player().teleportTo(0.5, 200, 0.5);
        // UPDATE_CLIENTS leaves out neighbour updates, so the block is set as given, without
        // reacting to its surroundings.
        s.server().overworld().setBlock(pos, block.defaultBlockState(), Block.UPDATE_CLIENTS);
        s.runCommand("/cyletor structures gallery t:s 1");
        return s.server().overworld();
    }

    @Test
    void galleryPlacesHouse() throws Exception {
        var s = TestPack.start(Map.of(), 1);
        var level = s.server().overworld();
        var corner = BlockPos.containing(s.player().position()).offset(8, 0, 8);
        s.runCommand("/cyletor structures gallery cyletor_structures:house 1");
        int planks = 0, markers = 0, chests = 0;
        // Walks a 5 × 5 × 5 cube with x = i % 5, y = i / 5 % 5 and z = i / 25; for example, i = 27
        // is (2, 0, 1).
        for (int i = 0; i < 125; i++) {
            var pos = corner.offset(i % 5, i / 5 % 5, i / 25);
            // i % 25 < 5 holds only where y is 0, which covers the 25 floor cells, and all of them
            // must be planks.
            if (i % 25 < 5 && level.getBlockState(pos).is(Blocks.OAK_PLANKS)) planks++;
            if (level.getBlockState(pos).is(ASBlocks.FIXTURE)) markers++;
            // Any container with a loot table counts as a chest, while no fixture block may remain
            // anywhere in the cube.
            if (level.getBlockEntity(pos) instanceof RandomizableContainer c && c.getLootTable() != null) chests++;
        }
        assertEquals("25 0", planks + " " + markers);
        assertTrue(chests > 0);
    }

    @Test
    void foundation() throws Exception {
        // The template "{}" goes unused here, because the piece names the pack's house template.
        var level = gallery("'foundation':{'max_depth':3},'pieces':{'type':'cyletor_structures:single','template':'cyletor_structures:house'}", "{}",
                new BlockPos(9, 198, 9), Blocks.STONE);
        var seen = "";
        // Reads four layers downward from y 199, under the corner (8, 8) and under the cell (9,
        // 9).
        for (int y = 199; y > 195; y--) {
            seen += level.getBlockState(new BlockPos(8, y, 8)) + " " + level.getBlockState(new BlockPos(9, y, 9)) + "/";
        }
        // 3 deep, stopped by the stone at (9, 198, 9)
        assertEquals("oak_planks oak_planks/oak_planks stone/oak_planks air/air air/", seen.replace("minecraft:", ""));
    }

    @Test
    void foamClearsItsSpace() throws Exception {
        var seen = "";
        for (var off : new String[] {"", ",'process_foam':false"}) {
            // Runs twice: once with foam processing at its default, and once with process_foam
            // false. Each run uses a freshly started pack.
            var level = gallery("'rotation':'none','pieces':{'type':'cyletor_structures:single','element':{'element_type':'cyletor_structures:single_pool_element','location':'t:t'"
                    + off + "}}", "{'size':[2,1,1],'palette':[{'Name':'cyletor_structures:foam'}],'blocks':[{'pos':[0,0,0],'state':0},{'pos':[1,0,0],'state':0}]}",
                    new BlockPos(9, 200, 8), Blocks.WATER);
            seen += level.getBlockState(new BlockPos(8, 200, 8)) + " " + level.getBlockState(new BlockPos(9, 200, 8)) + "/";
        }
        // foam becomes the water there or air, unless turned off
        assertEquals("air water/cyletor_structures:foam cyletor_structures:foam/", seen.replace("minecraft:", ""));
    }

    @Test
    void pieceSavedAndLoaded() throws Exception {
        var s = TestPack.start(Map.of(), 1);
        var context = new StructurePieceSerializationContext(s.server().registryAccess(), s.server().getStructureManager());
        var entry = TemplateEntry.CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString("""
                {"template":"cyletor_structures:house","terrain_box":[0,0,0,4,1,2],"offset":[0,-2,0]}""")).getOrThrow();
        // Placed at (0, 64, 0) and turned clockwise 90, the terrain box's x 0..4 becomes z 0..4
        // and its z 0..2 becomes x −2..0. The −2 offset moves y 0..1 to 62..63.
        var piece = ModularStructurePiece.create(context.structureTemplateManager(), entry, new BlockPos(0, 64, 0), Rotation.CLOCKWISE_90,
                TerrainAdjustment.BEARD_THIN, LiquidSettings.IGNORE_WATERLOGGING, Optional.empty(), Optional.empty());
        // The piece is written with createTag and read back through PiecesContainer.load, so the
        // checks below see only what the tag kept.
        var loaded = (ModularStructurePiece) PiecesContainer.load(piece.createTag(context), context);
        // the terrain box, turned and moved with the piece
        assertEquals(new BoundingBox(-2, 62, 0, 0, 63, 4), loaded.getBeardifierBox());
        assertEquals(TerrainAdjustment.BEARD_THIN, loaded.getTerrainAdjustment());
        // The ground-level delta of 2 equals the depth of the −2 offset.
        assertEquals(2, loaded.getBeardifierGroundLevelDelta());
    }
}
