// Stand-in for the game's uniform int provider (net.minecraft), written from this mod's calls.
package net.minecraft.util.valueproviders;

import net.minecraft.util.RandomSource;

/** Every value in [min, max] equally likely. */
public record UniformInt(int minInclusive, int maxInclusive) implements IntProvider {
    public UniformInt {
        if (maxInclusive < minInclusive) throw new IllegalArgumentException("Max must be at least min, min_inclusive: " + minInclusive + ", max_inclusive: " + maxInclusive);
    }

    public static UniformInt of(int min, int max) { return new UniformInt(min, max); }

    @Override public int sample(RandomSource random) { return random.nextIntBetweenInclusive(minInclusive, maxInclusive); }

    @Override public String type() { return "uniform"; }

    @Override public String toString() { return "[" + minInclusive + "-" + maxInclusive + "]"; }
}
