// Stand-in for the game's jigsaw block (net.minecraft), written from this mod's calls.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.core.FrontAndTop;
import net.minecraft.world.level.block.entity.JigsawBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

/** A connector in a template: its front faces the piece it joins, its top orients the join. */
public class JigsawBlock extends Block {
    public static final EnumProperty<FrontAndTop> ORIENTATION = BlockStateProperties.ORIENTATION;

    public JigsawBlock(Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(ORIENTATION, FrontAndTop.NORTH_UP));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(ORIENTATION);
    }

    public static Direction getFrontFacing(BlockState state) { return state.getValue(ORIENTATION).front(); }

    public static Direction getTopFacing(BlockState state) { return state.getValue(ORIENTATION).top(); }

    /**
     * Two jigsaws join when they face each other, the first one's target is the second one's name,
     * and (unless the first may roll) their tops point the same way.
     */
    public static boolean canAttach(StructureTemplate.JigsawBlockInfo source, StructureTemplate.JigsawBlockInfo target) {
        var a = source.info().state();
        var b = target.info().state();
        return getFrontFacing(a) == getFrontFacing(b).getOpposite()
                && (source.jointType() == JigsawBlockEntity.JointType.ROLLABLE || getTopFacing(a) == getTopFacing(b))
                && source.target().equals(target.name());
    }
}
