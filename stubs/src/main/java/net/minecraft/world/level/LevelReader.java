// Stand-in for the game's read access to a level (net.minecraft), written from this mod's calls.
package net.minecraft.world.level;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.levelgen.Heightmap;

public interface LevelReader extends BlockGetter, LevelHeightAccessor {
    int getHeight(Heightmap.Types type, int x, int z);
    RegistryAccess registryAccess();
    int getSeaLevel();
}
