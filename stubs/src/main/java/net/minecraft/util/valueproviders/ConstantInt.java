// Stand-in for the game's constant int provider (net.minecraft), written from this mod's calls.
package net.minecraft.util.valueproviders;

import net.minecraft.util.RandomSource;

/** Always the same value. */
public record ConstantInt(int value) implements IntProvider {
    public static ConstantInt of(int value) { return new ConstantInt(value); }

    @Override public int sample(RandomSource random) { return value; }

    @Override public int minInclusive() { return value; }

    @Override public int maxInclusive() { return value; }

    @Override public String type() { return "constant"; }

    @Override public String toString() { return Integer.toString(value); }
}
