// Stand-in for the game's shared block state properties (net.minecraft), written from this mod's calls.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.*;

/**
 * Far fewer properties than the game's class; each one shown keeps the game's name and values.
 */
public final class BlockStateProperties {
    public static final EnumProperty<Direction> HORIZONTAL_FACING = EnumProperty.create("facing", Direction.class, d -> d.getAxis().isHorizontal());
    public static final EnumProperty<FrontAndTop> ORIENTATION = EnumProperty.create("orientation", FrontAndTop.class, o -> true);
    public static final EnumProperty<StructureMode> STRUCTUREBLOCK_MODE = EnumProperty.create("mode", StructureMode.class, m -> true);

    public static final BooleanProperty WATERLOGGED = BooleanProperty.create("waterlogged"), NORTH = BooleanProperty.create("north"),
            EAST = BooleanProperty.create("east"), SOUTH = BooleanProperty.create("south"), WEST = BooleanProperty.create("west"),
            UP = BooleanProperty.create("up"), DOWN = BooleanProperty.create("down");
}
