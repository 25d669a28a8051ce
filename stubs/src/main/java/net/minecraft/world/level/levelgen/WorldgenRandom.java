// Stand-in for the game's world generation random (net.minecraft), written from this mod's calls.
package net.minecraft.world.level.levelgen;

import net.minecraft.util.RandomSource;

public class WorldgenRandom extends RandomSource.Simple {
    public WorldgenRandom(long seed) { super(seed); }

    public void setLargeFeatureSeed(long seed, int chunkX, int chunkZ) {
        setSeed(seed);
        long a = nextLong(), b = nextLong();
        setSeed(chunkX * a ^ chunkZ * b ^ seed);
    }

    public void setLargeFeatureWithSalt(long seed, int x, int z, int salt) { setSeed(x * 341873128712L + z * 132897987541L + seed + salt); }
}
