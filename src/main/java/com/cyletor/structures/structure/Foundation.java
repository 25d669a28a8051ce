/*
 * Fills downward beneath a placed template. place walks each column of the template's footprint
 * and reads the block the template put in its bottom row. It then calls extend to push either the
 * configured state or that same block down through fillable blocks. Both steps stay inside the
 * given bounds, so a call writes only where its bounds allow.
 */
package com.cyletor.structures.structure;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

/**
 * Fills the space under a piece: each block of the template's bottom layer is pushed down through
 * fillable blocks, at most maxDepth deep. Without a state each block repeats itself.
 */
public record Foundation(Optional<BlockState> state, int maxDepth) {
    /**
     * Used by repeating() and whenever data omits max_depth.
     */
    public static final int DEFAULT_MAX_DEPTH = 64;
    public static final Codec<Foundation> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            BlockState.CODEC.optionalFieldOf("state").forGetter(Foundation::state),
            Codec.intRange(1, 512).optionalFieldOf("max_depth", DEFAULT_MAX_DEPTH).forGetter(Foundation::maxDepth)
    ).apply(instance, Foundation::new));

    /** Repeats each bottom block of the piece downwards. */
    public static Foundation repeating() {
        return new Foundation(Optional.empty(), DEFAULT_MAX_DEPTH);
    }

    public static Foundation of(BlockState state, int maxDepth) {
        return new Foundation(Optional.of(state), maxDepth);
    }

    /** Air and blocks that others may replace, such as liquids and plants. */
    public static boolean isFillable(BlockState state) {
        return state.isAir() || state.canBeReplaced();
    }

    /** Solid blocks without block entities may be copied downwards. */
    public static boolean canRepeat(BlockState state) {
        // Only the state is copied downward, never block entity data, so blocks with entities are
        // not repeated.
        return !isFillable(state) && !state.hasBlockEntity();
    }

    /**
     * Sets state from start on in the direction while the blocks there are fillable, for at most
     * maxDepth blocks and never outside bounds.
     */
    public static void extend(WorldGenLevel level, BlockPos start, Direction direction, BlockState state, int maxDepth, BoundingBox bounds) {
        BlockPos pos = start;
        // Stops at the first non-fillable block, the first position outside bounds or after
        // maxDepth writes, whichever comes first. With maxDepth 64 and solid ground 3 blocks below
        // start it writes 3 blocks, and a solid start writes nothing.
        for (int i = 0; i < maxDepth && bounds.isInside(pos) && isFillable(level.getBlockState(pos)); i++, pos = pos.relative(direction)) {
            level.setBlock(pos, state, Block.UPDATE_CLIENTS);
        }
    }

    /**
     * Extends the placed bottom layer of a template of this size, placed at position with the
     * rotation, within bounds.
     */
    public void place(WorldGenLevel level, Vec3i size, BlockPos position, Rotation rotation, BoundingBox bounds) {
        // The bottom positions are computed with rotation only, with no mirror or pivot.
        StructurePlaceSettings settings = new StructurePlaceSettings().setRotation(rotation);
        for (int x = 0; x < size.getX(); x++) {
            for (int z = 0; z < size.getZ(); z++) {
                // Local (x, 0, z) is rotated and then shifted into the world by position. With
                // Rotation.CLOCKWISE_90, local (1, 0, 0) becomes (0, 0, 1) before the offset.
                BlockPos bottom = StructureTemplate.calculateRelativePosition(settings, new BlockPos(x, 0, z)).offset(position);
                // Columns outside bounds are skipped entirely.
                if (!bounds.isInside(bottom)) continue;
                BlockState placed = level.getBlockState(bottom);
                // && binds tighter than ||: skip when the bottom is fillable, or when there is no
                // state and the bottom block cannot be repeated.
                if (isFillable(placed) || state.isEmpty() && !canRepeat(placed)) continue;
                // Starts one below the bottom block and uses the configured state if there is one,
                // else the bottom block itself, so a stone bottom extends stone downward.
                extend(level, bottom.below(), Direction.DOWN, state.orElse(placed), maxDepth, bounds);
            }
        }
    }
}
