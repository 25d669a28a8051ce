/*
 * Decides, for each block a foam spread reaches, whether foam may go there. It sees the block's
 * position, its step count and the stack size, plus an int the preset configures.
 * FoamSpreaderBlock.spread fills a block only when every restriction of the preset allows it.
 */
package com.cyletor.structures.foam;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.Level;

/**
 * What stops foam from spreading. A preset configures each restriction with a value, such as a
 * distance. The registered restrictions are in ASFoamSpreadRestrictions.
 */
@FunctionalInterface
public interface FoamSpreadRestriction {
    /** {@return whether foam may fill the block the spread has reached} */
    boolean allows(Spread spread, int value);

    /** {@return the translation key of the description of the restriction registered as id} */
    static String descriptionKey(Identifier id) {
        // The prefix differs from the behaviour keys, so a behaviour and a restriction with the
        // same id never share a key.
        return "foam_spread_restriction." + id.getNamespace() + "." + id.getPath();
    }

    /** A block the foam reached, after steps steps from start, placed from a stack of stackCount. */
    record Spread(Level level, BlockPos start, BlockPos pos, int steps, int stackCount) {}
}
