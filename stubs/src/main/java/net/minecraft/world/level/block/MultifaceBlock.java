// Stand-in for the game's multi-face block such as glow lichen (net.minecraft), written from this mod's calls.
package net.minecraft.world.level.block;

import java.util.EnumSet;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/** A thin block that may cover any of the six faces of its space, each face held by a boolean property. */
public class MultifaceBlock extends Block {
    private static final Map<Direction, BooleanProperty> FACES = Map.of(
            Direction.NORTH, BlockStateProperties.NORTH, Direction.EAST, BlockStateProperties.EAST,
            Direction.SOUTH, BlockStateProperties.SOUTH, Direction.WEST, BlockStateProperties.WEST,
            Direction.UP, BlockStateProperties.UP, Direction.DOWN, BlockStateProperties.DOWN);

    public MultifaceBlock(Properties properties) { super(properties); }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        for (var d : Direction.values()) builder.add(FACES.get(d));
        builder.add(BlockStateProperties.WATERLOGGED);
    }

    public static BooleanProperty getFaceProperty(Direction direction) { return FACES.get(direction); }

    public static boolean hasFace(BlockState state, Direction direction) {
        var property = getFaceProperty(direction);
        return state.hasProperty(property) && state.getValue(property);
    }

    public static Set<Direction> availableFaces(BlockState state) {
        var faces = EnumSet.noneOf(Direction.class);
        for (var d : Direction.values()) if (hasFace(state, d)) faces.add(d);
        return faces;
    }

    /** A face toward `direction` can rest on the block at `pos` when that block is solid. */
    public static boolean canAttachTo(BlockGetter level, Direction direction, BlockPos pos, BlockState state) {
        return state.isSolid();
    }

    /** The faces move with the rotation. */
    @Override
    public BlockState rotate(BlockState state, Rotation rotation) {
        var turned = state;
        for (var d : Direction.Plane.HORIZONTAL) turned = turned.setValue(getFaceProperty(rotation.rotate(d)), hasFace(state, d));
        return turned;
    }
}
