/*
 * Two pure helpers for structure placement: a circular distance test against chunk (0, 0), and a
 * hash that turns a namespace and id into the same salt on every run.
 */
package com.cyletor.structures.placement;

import java.nio.charset.StandardCharsets;

/**
 * Helpers for the mod's structure placements.
 */
public final class StructurePlacements {
    private StructurePlacements() {}

    /** True when the chunk lies closer than minChunks to chunk (0, 0), measured in a straight line. */
    public static boolean isTooCloseToCenter(int chunkX, int chunkZ, int minChunks) {
        // Compares squared distances in long, so no square root is needed and large chunk
        // coordinates cannot overflow int. Chunk (3, 4) with minChunks 5 gives 25 < 25, which is
        // false.
        return (long) chunkX * chunkX + (long) chunkZ * chunkZ < (long) minChunks * minChunks;
    }

    /** A salt derived from a namespace and id, the same on every run (FNV-1a over "namespace:id"). */
    public static int salt(String namespace, String id) {
        int hash = 0x811C9DC5;
        for (byte b : (namespace + ":" + id).getBytes(StandardCharsets.UTF_8)) {
            // Masking keeps bytes above 127 unsigned, and the int multiplication wraps around as
            // the hash expects.
            hash = (hash ^ (b & 0xFF)) * 0x01000193;
        }
        return hash;
    }
}
