/*
 * Checks that structures and pool elements built in code encode to JSON that decodes back
 * unchanged, and that the builder rejects bad input. A structure is built through a bootstrap
 * context, laid out at six seeds, round-tripped through Structure.DIRECT_CODEC and laid out again,
 * and the two lists of saved pieces must match. A pool element from PoolElementBuilder is then
 * checked against exact JSON. Last come the error messages for a reversed height range and for a
 * missing piece source.
 */
package com.cyletor.structures.structure.modular;

import static com.cyletor.structures.CyletorStructures.locate;
import static org.junit.jupiter.api.Assertions.*;

import com.cyletor.structures.TestPack;
import com.cyletor.structures.structure.ExtendedStructure;
import com.cyletor.structures.structure.jigsaw.PoolElementBuilder;
import com.cyletor.structures.structure.jigsaw.Repeat;
import com.google.gson.JsonElement;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import org.junit.jupiter.api.Test;

class ModularStructureBuilderTest {
    @Test
    void encodesToJsonThatDecodesToTheSameLayout() throws Exception {
        ServerLevel level = TestPack.start(Map.of(), 1).server().overworld();
        var ops = RegistryOps.create(JsonOps.INSTANCE, level.registryAccess());
        var context = BootstrapContext.<Structure>create(level.registryAccess(), new HashMap<>());
        var start = ResourceKey.create(Registries.TEMPLATE_POOL, locate("village/start"));
        var trim = ResourceKey.create(Registries.PROCESSOR_LIST, locate("trim_lichen"));
        // Mixes the piece sources: a compound of a single house and a weighted choice between a
        // tower (weight 2) and a jigsaw from village/start (weight 1). A height filter,
        // processors, a foundation and a fixed rotation sit on top.
        var built = ModularStructure.builder(locate("built"))
                .compound(c -> c.single("house").weighted(w -> w.single(2, "tower").jigsaw(1, start, j -> j.size(2))))
                .filterHeightRange(-64, 320).processors(trim).foundation().fixedRotation(Rotation.CLOCKWISE_90).build(context);
        var pieces = layOut(built, level);
        // An empty layout would make the comparison after decoding pass trivially.
        assertFalse(pieces.isEmpty());
        var decoded = (ModularStructure) Structure.DIRECT_CODEC.parse(ops, roundTrip(Structure.DIRECT_CODEC, built, ops)).getOrThrow();
        assertEquals(pieces, layOut(decoded, level));
        assertEquals(built.extendedSettings(), decoded.extendedSettings());

        var element = new PoolElementBuilder(context.lookup(Registries.PROCESSOR_LIST)).processors(trim).foundation()
                .repeat(Repeat.of(Direction.SOUTH, 3).minCopies(2)).build(locate("village/street"));
        // The pool's fallback is the start pool, looked up in the context. The element builder is
        // given no projection, so the terrain_matching in the expected JSON comes from this pool
        // argument.
        var pool = new StructureTemplatePool(context.lookup(Registries.TEMPLATE_POOL).getOrThrow(start), List.of(Pair.of(element, 1)),
                StructureTemplatePool.Projection.TERRAIN_MATCHING);
        // The whole pool is round-tripped, but only the first element's inner "element" object is
        // compared. The repeated wrapper holds the single element, whose empty foundation object
        // stands for foundation() called with no arguments.
        assertEquals("""
                {"element_type":"cyletor_structures:repeated","element":{"element_type":"cyletor_structures:single_pool_element","location":\
                "cyletor_structures:village/street","processors":"cyletor_structures:trim_lichen","projection":"terrain_matching","foundation":{}},\
                "direction":"south","count":3,"min_count":2}""", roundTrip(StructureTemplatePool.DIRECT_CODEC, pool, ops).getAsJsonObject()
                .getAsJsonArray("elements").get(0).getAsJsonObject().get("element").toString());

        var bare = ModularStructure.builder(locate("bare"));
        // filterHeightRange checks its bounds immediately, before build is ever called.
        assertEquals("min_y 5 is above max_y 1", assertThrows(IllegalArgumentException.class, () -> bare.filterHeightRange(5, 1)).getMessage());
        assertEquals("structure bare: no piece source was set - call single(), weighted(), compound() or jigsaw()",
                assertThrows(IllegalStateException.class, () -> bare.build(context)).getMessage());
    }

    /**
     * Encodes, decodes and encodes again, asserting that both encodings are equal, so any field
     * lost or changed in decoding fails here. The first encoding is returned.
     */
    private static <T> JsonElement roundTrip(Codec<T> codec, T value, RegistryOps<JsonElement> ops) {
        JsonElement json = codec.encodeStart(ops, value).getOrThrow();
        assertEquals(json, codec.encodeStart(ops, codec.parse(ops, json).getOrThrow()).getOrThrow());
        return json;
    }

    /** The saved pieces at six seeds and chunks. */
    private static List<String> layOut(Structure structure, ServerLevel level) {
        var chunks = level.getChunkSource();
        var saving = new StructurePieceSerializationContext(level.registryAccess(), level.getStructureManager());
        // Run i uses seed i at chunk (i, −i), from (0, 0) through (5, −5), with every biome
        // accepted. A run that lays out nothing adds no pieces, and each piece is compared as the
        // text of its saved tag.
        return IntStream.range(0, 6).boxed().flatMap(i -> ((ExtendedStructure) structure).layOutUnchecked(new Structure.GenerationContext(level.registryAccess(),
                        chunks.getGenerator(), chunks.getGenerator().getBiomeSource(), chunks.randomState(), level.getStructureManager(), i, new ChunkPos(i, -i), level, b -> true)).stream())
                .flatMap(stub -> stub.getPiecesBuilder().build().pieces().stream()).map(piece -> piece.createTag(saving).toString()).toList();
    }
}
