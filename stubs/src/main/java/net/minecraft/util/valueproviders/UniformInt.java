// Stand-in for the game's uniform int provider (net.minecraft), written from this mod's calls.
package net.minecraft.util.valueproviders;
import net.minecraft.util.*;
public record UniformInt(int minInclusive, int maxInclusive) implements IntProvider {
    public UniformInt { if (maxInclusive < minInclusive) throw new IllegalArgumentException("Max must be at least min, min_inclusive: " + minInclusive + ", max_inclusive: " + maxInclusive); }
    public static UniformInt of(int min, int max) { return new UniformInt(min, max); }
    public int sample(RandomSource random) { return random.nextIntBetweenInclusive(minInclusive, maxInclusive); }
    public String type() { return "uniform"; }
    public String toString() { return "[" + minInclusive + "-" + maxInclusive + "]"; }
}
