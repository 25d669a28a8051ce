// Stand-in for the game's chunk position (net.minecraft), written from this mod's calls.
package net.minecraft.world.level;

import java.util.stream.IntStream;
import java.util.stream.Stream;
import net.minecraft.core.BlockPos;

public record ChunkPos(int x, int z) {
    public static final ChunkPos ZERO = new ChunkPos(0, 0);

    public ChunkPos(long packed) {
        this((int) packed, (int) (packed >>> 32));
    }

    public static ChunkPos containing(BlockPos pos) {
        return new ChunkPos(pos.getX() >> 4, pos.getZ() >> 4);
    }

    public static long asLong(int x, int z) {
        return x & 0xFFFFFFFFL | (z & 0xFFFFFFFFL) << 32;
    }

    public long toLong() {
        return asLong(x, z);
    }

    public int getMinBlockX() { return x << 4; }
    public int getMinBlockZ() { return z << 4; }
    public int getMaxBlockX() { return (x << 4) + 15; }
    public int getMaxBlockZ() { return (z << 4) + 15; }
    public int getMiddleBlockX() { return (x << 4) + 8; }
    public int getMiddleBlockZ() { return (z << 4) + 8; }

    public BlockPos getWorldPosition() {
        return new BlockPos(getMinBlockX(), 0, getMinBlockZ());
    }

    /** Squared distance in chunks. */
    public int distanceSquared(ChunkPos o) {
        int dx = x - o.x, dz = z - o.z;
        return dx * dx + dz * dz;
    }

    /** Every chunk in the box spanned by the two corners, row by row. */
    public static Stream<ChunkPos> rangeClosed(ChunkPos a, ChunkPos b) {
        int minX = Math.min(a.x, b.x), maxX = Math.max(a.x, b.x), minZ = Math.min(a.z, b.z), maxZ = Math.max(a.z, b.z);
        return IntStream.rangeClosed(minZ, maxZ).boxed()
                .flatMap(cz -> IntStream.rangeClosed(minX, maxX).mapToObj(cx -> new ChunkPos(cx, cz)));
    }

    @Override
    public String toString() {
        return "[" + x + ", " + z + "]";
    }
}
