// Stand-in for the game's random source (net.minecraft), written from this mod's calls.
package net.minecraft.util;

/** A seeded pseudo-random source; the same seed gives the same sequence. */
public interface RandomSource {
    static RandomSource create(long seed) { return new Simple(seed); }

    RandomSource fork();

    void setSeed(long seed);

    int nextInt();

    int nextInt(int bound);

    long nextLong();

    float nextFloat();

    double nextDouble();

    default int nextIntBetweenInclusive(int min, int max) { return nextInt(max - min + 1) + min; }

    class Simple implements RandomSource {
        private long seed;

        public Simple(long seed) { setSeed(seed); }

        @Override public void setSeed(long seed) { this.seed = (seed ^ 0x5DEECE66DL) & ((1L << 48) - 1); }

        protected int next(int bits) {
            seed = seed * 0x5DEECE66DL + 0xBL & ((1L << 48) - 1);
            return (int) (seed >> 48 - bits);
        }

        @Override public RandomSource fork() { return new Simple(nextLong()); }

        @Override public int nextInt() { return next(32); }

        @Override public int nextInt(int bound) {
            if (bound <= 0) throw new IllegalArgumentException("Bound must be positive");
            if ((bound & -bound) == bound) return (int) ((long) bound * next(31) >> 31);
            int bits, value;
            do {
                bits = next(31);
                value = bits % bound;
            } while (bits - value + (bound - 1) < 0);
            return value;
        }

        @Override public long nextLong() { return ((long) next(32) << 32) + next(32); }

        @Override public float nextFloat() { return next(24) * 0x1.0p-24f; }

        @Override public double nextDouble() { return (((long) next(26) << 27) + next(27)) * 0x1.0p-53; }
    }
}
