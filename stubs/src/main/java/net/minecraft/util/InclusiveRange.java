// Stand-in for the game's inclusive range (net.minecraft), written from this mod's calls.
package net.minecraft.util;
public record InclusiveRange<T extends Comparable<T>>(T minInclusive, T maxInclusive) {
    public InclusiveRange { if (minInclusive.compareTo(maxInclusive) > 0) throw new IllegalArgumentException("min_inclusive must be less than or equal to max_inclusive"); }
}
