// Stand-in for the game's structure placement state (net.minecraft), written from this mod's calls; it implements the mod's mixin accessor as the mixin would.
package net.minecraft.world.level.chunk;

import com.cyletor.structures.mixin.ChunkGeneratorStructureStateAccessor;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.Holder;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.*;
import net.minecraft.world.level.levelgen.structure.placement.*;

public class ChunkGeneratorStructureState implements ChunkGeneratorStructureStateAccessor {
    private final RandomState randomState;
    private final long levelSeed;
    private List<Holder<StructureSet>> possibleStructureSets;
    private final Map<ConcentricRingsStructurePlacement, List<ChunkPos>> ringPositions = new ConcurrentHashMap<>();

    public ChunkGeneratorStructureState(RandomState randomState, long levelSeed, List<Holder<StructureSet>> possibleStructureSets) {
        this.randomState = randomState;
        this.levelSeed = levelSeed;
        this.possibleStructureSets = List.copyOf(possibleStructureSets);
    }

    @Override
    public void cyletor$setPossibleStructureSets(List<Holder<StructureSet>> possibleStructureSets) { this.possibleStructureSets = possibleStructureSets; }
    public List<Holder<StructureSet>> possibleStructureSets() { return possibleStructureSets; }

    public List<StructurePlacement> getPlacementsForStructure(Holder<Structure> structure) {
        return possibleStructureSets.stream().map(Holder::value)
                .filter(set -> set.structures().stream().anyMatch(e -> e.structure().equals(structure) || e.structure().value() == structure.value()))
                .map(StructureSet::placement).toList();
    }

    public List<ChunkPos> getRingPositionsFor(ConcentricRingsStructurePlacement placement) {
        if (possibleStructureSets.stream().noneMatch(set -> set.value().placement() == placement)) return null;
        return ringPositions.computeIfAbsent(placement, p -> p.positions(levelSeed));
    }

    public boolean hasStructureChunkInRange(Holder<StructureSet> set, int x, int z, int range) {
        StructurePlacement placement = set.value().placement();
        for (int dx = -range; dx <= range; dx++) {
            for (int dz = -range; dz <= range; dz++) {
                if (placement.isStructureChunk(this, x + dx, z + dz)) return true;
            }
        }
        return false;
    }

    public long getLevelSeed() { return levelSeed; }
    public RandomState randomState() { return randomState; }
}
