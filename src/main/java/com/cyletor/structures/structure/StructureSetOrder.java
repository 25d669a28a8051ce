/*
 * Orders a structure set's entries for one chunk by repeated weighted draws from a shrinking list.
 * The random is seeded from the level seed and the chunk position, so every call for the same
 * chunk yields the same order.
 */
package com.cyletor.structures.structure;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.structure.StructureSet;

/**
 * The order in which a set's structures are tried at a chunk: drawn by weight without
 * replacement, fixed by the level seed and the chunk.
 */
public final class StructureSetOrder {
    private StructureSetOrder() {}

    public static List<StructureSet.StructureSelectionEntry> of(StructureSet set, long levelSeed, ChunkPos chunk) {
        List<StructureSet.StructureSelectionEntry> left = new ArrayList<>(set.structures());
        // Zero or one entry needs no draw, so the copy is returned as it is.
        if (left.size() < 2) return left;
        // Multiplication binds tighter than XOR, so the packed chunk key (x in the high 32 bits, z
        // in the low 32) is multiplied first and then XORed with the level seed.
        Random random = new Random(levelSeed ^ (((long) chunk.x() << 32) ^ (chunk.z() & 0xFFFFFFFFL)) * 0x9E3779B97F4A7C15L);
        int total = left.stream().mapToInt(StructureSet.StructureSelectionEntry::weight).sum();
        List<StructureSet.StructureSelectionEntry> order = new ArrayList<>(left.size());
        while (!left.isEmpty() && total > 0) {
            // The walk subtracts weights until the roll goes negative. With weights [3, 1, 2],
            // total 6 and roll 4, the roll falls to 1, then 0, then -2, so index 2 is drawn and
            // the total drops to 4.
            int roll = random.nextInt(total);
            int index = 0;
            while ((roll -= left.get(index).weight()) >= 0) index++;
            StructureSet.StructureSelectionEntry entry = left.remove(index);
            total -= entry.weight();
            order.add(entry);
        }
        // Entries without weight are never drawn, so they come last in their given order.
        order.addAll(left);
        return order;
    }
}
