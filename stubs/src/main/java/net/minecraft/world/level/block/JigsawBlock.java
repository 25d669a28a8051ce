// Stand-in for the game's jigsaw block (net.minecraft), written from this mod's calls.
package net.minecraft.world.level.block;

import net.minecraft.core.*;
import net.minecraft.world.level.block.entity.JigsawBlockEntity;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.*;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

public class JigsawBlock extends Block {
    public static final EnumProperty<FrontAndTop> ORIENTATION = BlockStateProperties.ORIENTATION;

    public JigsawBlock(Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(ORIENTATION, FrontAndTop.NORTH_UP));
    }

    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(ORIENTATION); }
    public static Direction getFrontFacing(BlockState state) { return state.getValue(ORIENTATION).front(); }
    public static Direction getTopFacing(BlockState state) { return state.getValue(ORIENTATION).top(); }

    public static boolean canAttach(StructureTemplate.JigsawBlockInfo source, StructureTemplate.JigsawBlockInfo target) {
        var a = source.info().state();
        var b = target.info().state();
        return getFrontFacing(a) == getFrontFacing(b).getOpposite() && (source.jointType() == JigsawBlockEntity.JointType.ROLLABLE || getTopFacing(a) == getTopFacing(b))
                && source.target().equals(target.name());
    }
}
