// Stand-in for the game's random source (net.minecraft), written from this mod's calls.
package net.minecraft.util;
public interface RandomSource {
    static RandomSource create(long seed) { return new Simple(seed); }
    RandomSource fork();
    void setSeed(long seed);
    int nextInt(int bound);
    long nextLong();
    float nextFloat();
    double nextDouble();
    default int nextIntBetweenInclusive(int min, int max) { return nextInt(max - min + 1) + min; }
    class Simple extends java.util.Random implements RandomSource {
        public Simple(long seed) { super(seed); }
        public RandomSource fork() { return new Simple(nextLong()); }
    }
}
