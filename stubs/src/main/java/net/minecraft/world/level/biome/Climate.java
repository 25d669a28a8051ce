// Stand-in for the game's climate sampling (net.minecraft), written from this mod's calls: only the sampler handle.
package net.minecraft.world.level.biome;

public final class Climate {
    private Climate() {}

    /** What a biome source samples with; here the world seed, from which plain biome sources derive their noise. */
    public record Sampler(long seed) {}
}
