// Stand-in for the game's world generation context (net.minecraft), written from this mod's calls.
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.chunk.ChunkGenerator;

public class WorldGenerationContext {
    private final int minY, height;

    public WorldGenerationContext(ChunkGenerator generator, LevelHeightAccessor level) {
        minY = Math.max(level.getMinY(), generator.getMinY());
        height = Math.min(level.getHeight(), generator.getGenDepth());
    }

    public int getMinGenY() { return minY; }
    public int getGenDepth() { return height; }
}
