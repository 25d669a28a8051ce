/*
 * Declares the check that decides whether a structure or piece may generate at a spot, together
 * with its data form. The type name picks one of the codecs in PlacementFilters. Each filter is
 * tested with a Context carrying the generation context, the origin, the footprint and a terrain
 * sampler.
 */
package com.cyletor.structures.structure.filter;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;

/**
 * A check a laid-out structure or piece must pass to generate. Data names the filter by its
 * {@link #name()} under "type"; the built-in filters are in {@link PlacementFilters}.
 */
public interface PlacementFilter {
    /**
     * An unknown name fails in validate with a readable message before dispatch looks it up.
     * Encoding writes each filter's name() as its type key, so that name must equal the filter's
     * key in PlacementFilters.CODECS.
     */
    Codec<PlacementFilter> CODEC = Codec.STRING
            .validate(name -> PlacementFilters.CODECS.containsKey(name) ? DataResult.success(name) : DataResult.error(() -> "unknown placement filter type " + name))
            .dispatch(PlacementFilter::name, PlacementFilters.CODECS::get);

    boolean test(Context context);

    /**
     * The type name in data, also used to report which filter rejected a spot.
     */
    String name();

    /**
     * @param origin where the structure or piece starts
     * @param box    the footprint that is checked
     * @param terrain heights before the chunk is generated
     */
    record Context(Structure.GenerationContext generation, BlockPos origin, BoundingBox box, TerrainSampler terrain) {}
}
