// Stand-in for the game's structure placement state (net.minecraft), written from this mod's calls; it implements the mod's mixin accessor as the mixin would.
package net.minecraft.world.level.chunk;

import com.cyletor.structures.mixin.ChunkGeneratorStructureStateAccessor;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.Holder;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.placement.ConcentricRingsStructurePlacement;

public class ChunkGeneratorStructureState implements ChunkGeneratorStructureStateAccessor {
    private final long levelSeed;
    private List<Holder<StructureSet>> possibleStructureSets;
    private final Map<ConcentricRingsStructurePlacement, List<ChunkPos>> ringPositions = new ConcurrentHashMap<>();

    public ChunkGeneratorStructureState(long seed, List<Holder<StructureSet>> sets) {
        levelSeed = seed;
        possibleStructureSets = List.copyOf(sets);
    }

    public void cyletor$setPossibleStructureSets(List<Holder<StructureSet>> sets) { possibleStructureSets = sets; }
    public List<Holder<StructureSet>> possibleStructureSets() { return possibleStructureSets; }
    public long getLevelSeed() { return levelSeed; }

    public List<ChunkPos> getRingPositionsFor(ConcentricRingsStructurePlacement placement) {
        // Positions are computed on first request here; the game computes all ring positions up
        // front on a worker pool and joins the result.
        return possibleStructureSets.stream().anyMatch(set -> set.value().placement() == placement) ? ringPositions.computeIfAbsent(placement, p -> p.positions(levelSeed)) : null;
    }

    public boolean hasStructureChunkInRange(Holder<StructureSet> set, int x, int z, int range) {
        for (int dx = -range; dx <= range; dx++) for (int dz = -range; dz <= range; dz++) if (set.value().placement().isStructureChunk(this, x + dx, z + dz)) return true;
        return false;
    }
}
