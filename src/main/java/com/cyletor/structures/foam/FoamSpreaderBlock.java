/*
 * Breadth-first flood fill of foam from a start position. The preset's behaviour supplies the
 * neighbour offsets, its restrictions can veto single blocks, and MAX_BLOCKS caps the total.
 */
package com.cyletor.structures.foam;

import com.cyletor.structures.registry.ASBlocks;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

/** The block that spreads foam; it has no item. The spread runs at once, see {@link #spread}. */
public class FoamSpreaderBlock extends Block {
    /** The most blocks one spread fills, so foam without restrictions still ends in the open. */
    public static final int MAX_BLOCKS = 32768;

    public FoamSpreaderBlock(Properties properties) {
        super(properties);
    }

    /**
     * Fills air with foam from start, breadth first along the preset's behaviour; a block a
     * restriction refuses is neither filled nor spread from.
     *
     * @return the number of blocks filled, start not counted
     */
    public static int spread(Level level, BlockPos start, FoamPresets.Preset preset, Direction facing, int stackCount) {
        var offsets = preset.behavior().get().offsets(facing);
        var foam = ASBlocks.FOAM.get().defaultBlockState();
        // Records every position already considered, with its distance from start. Because the
        // search is breadth first, the first step count stored for a position is its smallest.
        Map<BlockPos, Integer> steps = new HashMap<>(Map.of(start, 0));
        var queue = new ArrayDeque<BlockPos>();
        queue.add(start);
        int filled = 0;
        while (!queue.isEmpty()) {
            var pos = queue.poll();
            // One more than the distance of the block being spread from; start is 0, so its
            // neighbours are step 1.
            int step = steps.get(pos) + 1;
            for (var offset : offsets) {
                var next = pos.offset(offset);
                // putIfAbsent both marks and tests, and it runs before the height and air checks.
                // A position outside the build height, already occupied or refused is therefore
                // examined only once.
                if (steps.putIfAbsent(next, step) != null || next.getY() < level.getMinY() || next.getY() > level.getMaxY()
                        || !level.getBlockState(next).isAir()) continue;
                var spread = new FoamSpreadRestriction.Spread(level, start, next, step, stackCount);
                // With no restrictions allMatch is true, and only air, the height limits and
                // MAX_BLOCKS stop the fill.
                if (!preset.restrictions().stream().allMatch(restriction -> restriction.type().get().allows(spread, restriction.value()))) continue;
                level.setBlock(next, foam, Block.UPDATE_CLIENTS);
                queue.add(next);
                // Can stop partway through a layer, so the outermost layer may be only partly
                // filled.
                if (++filled >= MAX_BLOCKS) return filled;
            }
        }
        return filled;
    }
}
