/*
 * Records how a placed template was fitted to terrain and round-trips that record through a
 * CompoundTag under three fixed keys. read fills any absent key with a default, write stores the
 * box only when present, and place maps the stored template-local box into world space using the
 * piece's place settings and origin.
 */
package com.cyletor.structures.structure;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.TerrainAdjustment;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

import org.jetbrains.annotations.ApiStatus;

/**
 * Terrain-fitting metadata, stored in and read from NBT.
 */
@ApiStatus.Internal
public record TerrainFit(
        TerrainAdjustment adaptation,
        Optional<BoundingBox> box,
        int groundLevelDelta
) {
    private static final String ADAPTATION_KEY = "terrain_adaptation";
    private static final String BOX_KEY = "terrain_box";
    private static final String GROUND_LEVEL_DELTA_KEY = "terrain_ground_level_delta";

    /**
     * A missing adaptation reads as NONE, a missing box as empty, and a missing delta as the
     * caller's fallback.
     */
    public static TerrainFit read(CompoundTag tag, int fallbackGroundLevelDelta) {
        return new TerrainFit(
                tag.read(ADAPTATION_KEY, TerrainAdjustment.CODEC).orElse(TerrainAdjustment.NONE),
                tag.read(BOX_KEY, BoundingBox.CODEC),
                tag.getIntOr(GROUND_LEVEL_DELTA_KEY, fallbackGroundLevelDelta)
        );
    }

    public void write(CompoundTag tag) {
        tag.store(ADAPTATION_KEY, TerrainAdjustment.CODEC, adaptation);
        // Leaving the key out when the box is empty makes read return an empty box again.
        box.ifPresent(value -> tag.store(BOX_KEY, BoundingBox.CODEC, value));
        tag.putInt(GROUND_LEVEL_DELTA_KEY, groundLevelDelta);
    }

    /**
     * Both corners are transformed separately because rotation or mirroring can swap min and max:
     * with a 180-degree rotation about the origin, x 0 and x 4 become 0 and -4, and fromCorners
     * reorders them into a valid box.
     */
    public BoundingBox place(StructurePlaceSettings settings, BlockPos pos, BoundingBox fallback) {
        return box.map(local -> {
            BlockPos first = StructureTemplate.calculateRelativePosition(settings,
                    new BlockPos(local.minX(), local.minY(), local.minZ())).offset(pos);
            BlockPos second = StructureTemplate.calculateRelativePosition(settings,
                    new BlockPos(local.maxX(), local.maxY(), local.maxZ())).offset(pos);
            return BoundingBox.fromCorners(first, second);
        }).orElse(fallback);
    }
}
