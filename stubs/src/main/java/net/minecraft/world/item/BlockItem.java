// Stand-in for the game's block item (net.minecraft), written from this mod's calls.
package net.minecraft.world.item;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties.useBlockDescriptionPrefix());
        this.block = block;
    }

    public Block getBlock() { return block; }

    public InteractionResult place(BlockPlaceContext context) {
        var state = context.canPlace() ? block.getStateForPlacement(context) : null;
        if (state == null || !context.getLevel().setBlock(context.getClickedPos(), state, Block.UPDATE_ALL)) return InteractionResult.FAIL;
        // Always shrinks; the game skips this for players in creative mode.
        context.getItemInHand().shrink(1);
        return InteractionResult.SUCCESS;
    }
}
