// Stand-in for the game's block placement context (net.minecraft), written from this mod's calls.
package net.minecraft.world.item.context;

import net.minecraft.core.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public record BlockPlaceContext(Level getLevel, Player getPlayer, ItemStack getItemInHand, BlockPos getClickedPos, Direction getNearestLookingDirection) {
    /**
     * Skips the game's replace-clicked shortcut and its item-aware canBeReplaced check.
     */
    public boolean canPlace() { return getLevel.getBlockState(getClickedPos).canBeReplaced(); }
}
