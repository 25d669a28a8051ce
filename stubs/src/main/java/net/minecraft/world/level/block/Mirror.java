// Stand-in for the game's template mirror (net.minecraft), written from this mod's calls; nothing here mirrors a placement.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

public enum Mirror {
    /**
     * Only NONE exists; the game also mirrors left-right and front-back.
     */
    NONE;

    public Direction mirror(Direction direction) { return direction; }
}
