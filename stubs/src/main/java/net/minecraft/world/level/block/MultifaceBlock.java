// Stand-in for the game's multi-face block such as glow lichen (net.minecraft), written from this mod's calls.
package net.minecraft.world.level.block;

import static net.minecraft.world.level.block.state.properties.BlockStateProperties.*;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class MultifaceBlock extends Block {
    public MultifaceBlock(Properties properties) { super(properties); }

    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        for (var d : Direction.values()) builder.add(getFaceProperty(d));
        builder.add(WATERLOGGED);
    }

    public static BooleanProperty getFaceProperty(Direction direction) {
        return switch (direction) { case NORTH -> NORTH; case EAST -> EAST; case SOUTH -> SOUTH; case WEST -> WEST; case UP -> UP; case DOWN -> DOWN; };
    }

    public static boolean hasFace(BlockState state, Direction direction) {
        var p = getFaceProperty(direction);
        return state.hasProperty(p) && state.getValue(p);
    }

    public static Set<Direction> availableFaces(BlockState state) {
        var faces = EnumSet.noneOf(Direction.class);
        for (var d : Direction.values()) if (hasFace(state, d)) faces.add(d);
        return faces;
    }

    /**
     * Only checks isSolid, while the game tests whether the neighbour's face shape is full.
     */
    public static boolean canAttachTo(BlockGetter level, Direction direction, BlockPos pos, BlockState state) { return state.isSolid(); }

    @Override public BlockState rotate(BlockState state, Rotation rotation) {
        var turned = state;
        for (var d : Direction.Plane.HORIZONTAL) turned = turned.setValue(getFaceProperty(rotation.rotate(d)), hasFace(state, d));
        return turned;
    }
}
