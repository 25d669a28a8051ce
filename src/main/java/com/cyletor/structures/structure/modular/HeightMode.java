/*
 * Picks one surface height for a structure by sampling terrain at its origin, at its footprint's
 * centre or at its footprint's four corners, and serializes each choice by its lowercase name
 * through CODEC.
 */
package com.cyletor.structures.structure.modular;

import com.cyletor.structures.structure.filter.TerrainSampler;
import com.mojang.serialization.Codec;

import java.util.stream.IntStream;

import net.minecraft.core.BlockPos;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

public enum HeightMode implements StringRepresentable {
    ORIGIN("origin"),
    CENTER("center"),
    CORNERS_MEAN("corners_mean"),
    LOWEST_CORNER("lowest_corner"),
    HIGHEST_CORNER("highest_corner");

    public static final Codec<HeightMode> CODEC = StringRepresentable.fromEnum(HeightMode::values);

    private final String name;

    HeightMode(String name) {
        this.name = name;
    }

    public int measure(TerrainSampler terrain, Heightmap.Types heightmap, BlockPos origin, BoundingBox footprint) {
        if (this == ORIGIN) {
            return terrain.surfaceHeight(heightmap, origin.getX(), origin.getZ());
        }

        if (this == CENTER) {
            // Integer division truncates toward zero, so minX 10 and maxX 15 sample column 12.
            return terrain.surfaceHeight(heightmap, (footprint.minX() + footprint.maxX()) / 2, (footprint.minZ() + footprint.maxZ()) / 2);
        }

        IntStream corners = IntStream.of(
                terrain.surfaceHeight(heightmap, footprint.minX(), footprint.minZ()),
                terrain.surfaceHeight(heightmap, footprint.minX(), footprint.maxZ()),
                terrain.surfaceHeight(heightmap, footprint.maxX(), footprint.minZ()),
                terrain.surfaceHeight(heightmap, footprint.maxX(), footprint.maxZ()));
        return switch (this) {
            // This case is never reached because both modes returned above; it exists only so the
            // switch covers every constant.
            case ORIGIN, CENTER -> throw new RuntimeException();
            // The mean is truncated as well: corners 64, 65, 66 and 67 sum to 262, which gives 65.
            case CORNERS_MEAN -> corners.sum() / 4;
            // The stream always holds four values, so min and max are always present and
            // orElseThrow cannot fire; each stream takes only one terminal operation.
            case LOWEST_CORNER -> corners.min().orElseThrow();
            case HIGHEST_CORNER -> corners.max().orElseThrow();
        };
    }

    @Override
    public String getSerializedName() {
        return name;
    }
}
