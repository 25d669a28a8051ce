// Stand-in for the game's block placement context (net.minecraft), written from this mod's calls.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import org.jspecify.annotations.Nullable;

/** Who places which stack at which position, looking which way. */
public class BlockPlaceContext {
    private final Level level;
    private final @Nullable Player player;
    private final ItemStack itemInHand;
    private final BlockPos clickedPos;
    private final Direction lookingDirection;

    public BlockPlaceContext(Level level, @Nullable Player player, ItemStack itemInHand, BlockPos clickedPos, Direction lookingDirection) {
        this.level = level;
        this.player = player;
        this.itemInHand = itemInHand;
        this.clickedPos = clickedPos;
        this.lookingDirection = lookingDirection;
    }

    public Level getLevel() { return level; }

    public @Nullable Player getPlayer() { return player; }

    public ItemStack getItemInHand() { return itemInHand; }

    public BlockPos getClickedPos() { return clickedPos; }

    public Direction getNearestLookingDirection() { return lookingDirection; }

    /** Whether the block at the position may be replaced. */
    public boolean canPlace() { return level.getBlockState(clickedPos).canBeReplaced(); }
}
