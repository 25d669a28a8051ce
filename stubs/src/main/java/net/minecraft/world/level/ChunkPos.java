// Stand-in for the game's chunk position (net.minecraft), written from this mod's calls.
package net.minecraft.world.level;

import java.util.stream.*;
import net.minecraft.core.BlockPos;

public record ChunkPos(int x, int z) {
    public static ChunkPos containing(BlockPos pos) { return new ChunkPos(pos.getX() >> 4, pos.getZ() >> 4); }
    public static long asLong(int x, int z) { return x & 0xFFFFFFFFL | (z & 0xFFFFFFFFL) << 32; }
    public int getMinBlockX() { return x << 4; }
    public int getMinBlockZ() { return z << 4; }
    public int getMaxBlockX() { return (x << 4) + 15; }
    public int getMaxBlockZ() { return (z << 4) + 15; }
    public int getMiddleBlockX() { return (x << 4) + 8; }
    public int getMiddleBlockZ() { return (z << 4) + 8; }

    public int distanceSquared(ChunkPos o) {
        int dx = x - o.x, dz = z - o.z;
        return dx * dx + dz * dz;
    }

    /**
     * Always walks upward from the lower corner values; the game steps from a toward b, so the
     * order differs when a lies past b.
     */
    public static Stream<ChunkPos> rangeClosed(ChunkPos a, ChunkPos b) {
        int minX = Math.min(a.x, b.x), maxX = Math.max(a.x, b.x);
        return IntStream.rangeClosed(Math.min(a.z, b.z), Math.max(a.z, b.z)).boxed().flatMap(z -> IntStream.rangeClosed(minX, maxX).mapToObj(x -> new ChunkPos(x, z)));
    }

    @Override public String toString() { return "[" + x + ", " + z + "]"; }
}
