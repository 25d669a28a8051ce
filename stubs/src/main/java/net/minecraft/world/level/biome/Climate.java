// Stand-in for the game's climate sampling (net.minecraft), written from this mod's calls: only the sampler handle.
package net.minecraft.world.level.biome;

public final class Climate {
    /**
     * Holds only a seed; the game's sampler holds climate noise functions.
     */
    public record Sampler(long seed) {}
}
