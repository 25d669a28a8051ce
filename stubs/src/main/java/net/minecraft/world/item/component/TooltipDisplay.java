// Stand-in for the game's tooltip visibility component (net.minecraft), written from this mod's calls.
package net.minecraft.world.item.component;

/**
 * Holds only hideTooltip, without the game's set of hidden components.
 */
public record TooltipDisplay(boolean hideTooltip) {
    public static final TooltipDisplay DEFAULT = new TooltipDisplay(false);
}
