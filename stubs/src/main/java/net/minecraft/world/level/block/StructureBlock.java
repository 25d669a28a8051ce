// Stand-in for the game's structure block (net.minecraft), written from this mod's calls.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.*;

/**
 * Has no player-use or redstone handling, which the game's structure block has.
 */
public class StructureBlock extends Block implements EntityBlock {
    public static final EnumProperty<StructureMode> MODE = BlockStateProperties.STRUCTUREBLOCK_MODE;

    public StructureBlock(Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(MODE, StructureMode.LOAD));
    }

    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(MODE); }
    @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new StructureBlockEntity(pos, state); }
}
