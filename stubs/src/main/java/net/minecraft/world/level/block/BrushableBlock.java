// Stand-in for the game's brushable block such as suspicious sand (net.minecraft), written from this mod's calls.
package net.minecraft.world.level.block;

public class BrushableBlock extends Block {
    /**
     * Takes only properties; the game's constructor also names the block and sounds.
     */
    public BrushableBlock(Properties properties) { super(properties); }
}
