// Stand-in for the game's constant int provider (net.minecraft), written from this mod's calls.
package net.minecraft.util.valueproviders;
import net.minecraft.util.*;
public record ConstantInt(int value) implements IntProvider {
    public static ConstantInt of(int value) { return new ConstantInt(value); }
    public int sample(RandomSource random) { return value; }
    public int minInclusive() { return value; }
    public int maxInclusive() { return value; }
    public String type() { return "constant"; }
    public String toString() { return Integer.toString(value); }
}
