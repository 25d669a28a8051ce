/*
 * Answers height, water depth and block questions about terrain that is not yet generated, by
 * asking the chunk generator. Heights are memoized, so filters sampling the same columns share the
 * work. A sampler is tied to one generation context, whose generator, height accessor and random
 * state every query uses.
 */
package com.cyletor.structures.structure.filter;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;

/**
 * Reads the terrain a chunk generator will make, before the chunk exists. Heights are cached per
 * column and heightmap.
 */
public class TerrainSampler {
    private final Structure.GenerationContext context;
    private final Heightmap.Types defaultHeightmap;
    /**
     * Keyed by heightmap as well as column, so the surface and ocean-floor heights of one column
     * are cached separately.
     */
    private final Map<Column, Integer> heights = new HashMap<>();

    public TerrainSampler(Structure.GenerationContext context, Heightmap.Types defaultHeightmap) {
        this.context = context;
        this.defaultHeightmap = defaultHeightmap;
    }

    /** The first free height above the surface in the default heightmap. */
    public int surfaceHeight(int x, int z) {
        return surfaceHeight(defaultHeightmap, x, z);
    }

    public int surfaceHeight(Heightmap.Types heightmap, int x, int z) {
        return heights.computeIfAbsent(new Column(heightmap, x, z), column -> context.chunkGenerator()
                .getBaseHeight(x, z, heightmap, context.heightAccessor(), context.randomState()));
    }

    /** Blocks of liquid above the ocean floor; 0 on dry land. */
    public int waterDepth(int x, int z) {
        // World surface minus ocean floor: 63 and 50 give 13. On land both heights agree and give
        // 0, and max keeps the result from going negative.
        return Math.max(0, surfaceHeight(Heightmap.Types.WORLD_SURFACE_WG, x, z) - surfaceHeight(Heightmap.Types.OCEAN_FLOOR_WG, x, z));
    }

    public BlockState blockState(BlockPos pos) {
        // Not cached: each call asks the generator for the whole column at the position's X and Z,
        // then picks the block at its Y.
        return context.chunkGenerator().getBaseColumn(pos.getX(), pos.getZ(), context.heightAccessor(), context.randomState()).getBlock(pos.getY());
    }

    private record Column(Heightmap.Types heightmap, int x, int z) {}
}
