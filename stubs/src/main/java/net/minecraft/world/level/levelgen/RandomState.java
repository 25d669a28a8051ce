// Stand-in for the game's per-world noise state (net.minecraft), written from this mod's calls: here only the seed.
package net.minecraft.world.level.levelgen;

public record RandomState(long seed) {
    public static RandomState create(long seed) { return new RandomState(seed); }
}
