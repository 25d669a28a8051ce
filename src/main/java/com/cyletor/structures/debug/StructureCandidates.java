package com.cyletor.structures.debug;

import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.PriorityQueue;
import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.levelgen.structure.placement.ConcentricRingsStructurePlacement;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacement;

/** Chunks that may hold a given structure, nearest first, lazily scanned ring by ring. */
final class StructureCandidates<T> implements Iterator<StructureCandidates.Candidate<T>> {
    /** Width in chunks of each scanned ring. */
    private static final int RING_WIDTH = 32;

    private final ChunkGeneratorStructureState state;
    private final List<T> sources;
    private final Function<T, StructurePlacement> placement;
    private final ChunkPos center;
    /**
     * Every scanned chunk also lies within radius of center, checked per chunk in scan.
     */
    private final int radius;
    private final PriorityQueue<Candidate<T>> pending;

    /**
     * Inner Chebyshev radius of the next ring. Every chunk nearer than this in both axes has
     * already been scanned.
     */
    private int scanned;

    StructureCandidates(ChunkGeneratorStructureState state, List<T> sources, Function<T, StructurePlacement> placement, ChunkPos center, int radius) {
        this.state = state;
        // Copied so later changes to the caller's list cannot change what is scanned.
        this.sources = List.copyOf(sources);
        this.placement = placement;
        this.center = center;
        this.radius = radius;
        // Nearest first by squared chunk distance from center.
        this.pending = new PriorityQueue<>(Comparator.comparingInt(candidate -> candidate.chunk().distanceSquared(center)));
    }

    @Override
    public boolean hasNext() {
        fill();
        return !pending.isEmpty();
    }

    @Override
    public Candidate<T> next() {
        fill();
        if (pending.isEmpty()) {
            throw new NoSuchElementException();
        }
        return pending.remove();
    }

    /** Scans rings until the nearest pending candidate is provably nearer than anything an unscanned ring could hold. */
    private void fill() {
        // Any unscanned chunk is at least scanned chunks away on one axis, so its squared distance
        // is at least scanned². A pending candidate within that is final. After the first ring,
        // scanned is 32, and a candidate 30 chunks away (900 ≤ 1024) is returned without scanning
        // further. The long cast keeps the square from overflowing int.
        while (scanned <= radius && (pending.isEmpty() || pending.element().chunk().distanceSquared(center) > (long) scanned * scanned)) {
            // The last ring is clipped to the radius.
            scanRing(scanned, Math.min(scanned + RING_WIDTH - 1, radius));
            scanned += RING_WIDTH;
        }
    }

    /** Scans the chunks between two concentric squares, each cell exactly once. */
    private void scanRing(int inner, int outer) {
        int x = center.x();
        int z = center.z();
        if (inner == 0) {
            // The first ring is a full square with no hole.
            scan(x - outer, z - outer, x + outer, z + outer);
            return;
        }
        // The top and bottom bands span the full width. The side strips leave out their rows, so
        // each cell with Chebyshev distance inner..outer is scanned exactly once. For inner 32 and
        // outer 63, the sides cover z from -31 to +31.
        scan(x - outer, z - outer, x + outer, z - inner);
        scan(x - outer, z + inner, x + outer, z + outer);
        scan(x - outer, z - inner + 1, x - inner, z + inner - 1);
        scan(x + inner, z - inner + 1, x + outer, z + inner - 1);
    }

    /** Queues every source's candidate chunks in the rectangle that lie within the search radius. */
    private void scan(int minX, int minZ, int maxX, int maxZ) {
        // Squared, to match distanceSquared. Corners of the square rings beyond the circular
        // radius are dropped.
        long maxDistance = (long) radius * radius;
        for (var source : sources) {
            picked(placement.apply(source), minX, minZ, maxX, maxZ, chunk -> {
                if (chunk.distanceSquared(center) <= maxDistance) {
                    pending.add(new Candidate<>(chunk, source));
                }
            });
        }
    }

    /** Passes on the chunks from (minX, minZ) to (maxX, maxZ) that the placement may put the structure in, without generating anything. */
    private void picked(StructurePlacement placement, int minX, int minZ, int maxX, int maxZ, Consumer<ChunkPos> into) {
        switch (placement) {
            case RandomSpreadStructurePlacement spread -> {
                int spacing = spread.spacing();
                // one potential chunk per spacing cell; stepping past the max edge also covers cells that only partly overlap the rectangle
                for (int x = minX; x < maxX + spacing; x += spacing) {
                    for (int z = minZ; z < maxZ + spacing; z += spacing) {
                        var chunk = spread.getPotentialStructureChunk(state.getLevelSeed(), x, z);
                        if (isInside(chunk, minX, minZ, maxX, maxZ) && spread.isStructureChunk(state, chunk.x(), chunk.z())) {
                            into.accept(chunk);
                        }
                    }
                }
            }
            // ring placements have a precomputed list of positions
            case ConcentricRingsStructurePlacement rings -> Objects.requireNonNullElse(state.getRingPositionsFor(rings), List.<ChunkPos>of()).stream()
                    .filter(chunk -> isInside(chunk, minX, minZ, maxX, maxZ) && rings.isStructureChunk(state, chunk.x(), chunk.z()))
                    .forEach(into);
            // Tests every chunk in the rectangle, so cost grows with its area.
            default -> {
                for (int x = minX; x <= maxX; x++) {
                    for (int z = minZ; z <= maxZ; z++) {
                        if (placement.isStructureChunk(state, x, z)) {
                            into.accept(new ChunkPos(x, z));
                        }
                    }
                }
            }
        }
    }

    private static boolean isInside(ChunkPos chunk, int minX, int minZ, int maxX, int maxZ) {
        return chunk.x() >= minX && chunk.x() <= maxX && chunk.z() >= minZ && chunk.z() <= maxZ;
    }

    record Candidate<T>(ChunkPos chunk, T source) {
    }
}
