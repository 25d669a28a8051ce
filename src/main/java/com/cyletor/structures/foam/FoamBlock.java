/*
 * Adds nothing to Block; placing and spreading foam is done by FoamBlockItem through
 * FoamSpreaderBlock.
 */
package com.cyletor.structures.foam;

import net.minecraft.world.level.block.Block;

/**
 * A placeholder block for filling spaces in templates. Its item can fill a whole space at once,
 * see {@link FoamBlockItem}.
 */
public class FoamBlock extends Block {
    public FoamBlock(Properties properties) {
        super(properties);
    }
}
