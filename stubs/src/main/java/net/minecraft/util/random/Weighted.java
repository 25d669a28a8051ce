// Stand-in for the game's weighted entry (net.minecraft), written from this mod's calls.
package net.minecraft.util.random;
public record Weighted<T>(T value, int weight) {
    public Weighted { if (weight < 0) throw new IllegalArgumentException("Weight should be >= 0"); }
}
