// Stand-in for the game's concentric rings placement (net.minecraft), written from this mod's calls.
package net.minecraft.world.level.levelgen.structure.placement;

import com.mojang.serialization.*;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.*;
import net.minecraft.core.Vec3i;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;

public class ConcentricRingsStructurePlacement extends StructurePlacement {
    public static final MapCodec<ConcentricRingsStructurePlacement> CODEC = RecordCodecBuilder.<ConcentricRingsStructurePlacement>mapCodec(i -> placementCodec(i)
            .and(Codec.intRange(0, 1023).fieldOf("distance").forGetter((ConcentricRingsStructurePlacement p) -> p.distance))
            .and(Codec.intRange(0, 1023).fieldOf("spread").forGetter((ConcentricRingsStructurePlacement p) -> p.spread))
            .and(Codec.intRange(1, 4095).fieldOf("count").forGetter((ConcentricRingsStructurePlacement p) -> p.count))
            .apply(i, ConcentricRingsStructurePlacement::new));
    private final int distance, spread, count;

    public ConcentricRingsStructurePlacement(Vec3i locateOffset, FrequencyReductionMethod method, float frequency, int salt, Optional<ExclusionZone> exclusionZone, int distance, int spread, int count) {
        super(locateOffset, method, frequency, salt, exclusionZone);
        this.distance = distance; this.spread = spread; this.count = count;
    }

    /**
     * Builds ring spots straight from the seed, with no preferred-biome search to nudge each spot
     * as the game does; the game's codec also reads a preferred_biomes field that this one lacks.
     */
    public List<ChunkPos> positions(long seed) {
        RandomSource random = RandomSource.create(seed ^ salt());
        List<ChunkPos> out = new ArrayList<>();
        double angle = random.nextDouble() * Math.PI * 2;
        for (int n = 0, ring = 0, inRing = 0, perRing = Math.max(1, spread); n < count; n++) {
            double reach = 4 * distance + distance * ring * 6 + (random.nextDouble() - 0.5) * distance * 2.5;
            out.add(new ChunkPos((int) Math.round(Math.cos(angle) * reach), (int) Math.round(Math.sin(angle) * reach)));
            angle += Math.PI * 2 / perRing;
            if (++inRing == perRing) {
                inRing = 0;
                perRing += 2 * perRing / (++ring + 1);
                angle += random.nextDouble() * Math.PI * 2;
            }
        }
        return out;
    }

    protected boolean isPlacementChunk(ChunkGeneratorStructureState state, int x, int z) {
        List<ChunkPos> positions = state.getRingPositionsFor(this);
        return positions != null && positions.contains(new ChunkPos(x, z));
    }

    public StructurePlacementType<?> type() { return StructurePlacementType.CONCENTRIC_RINGS; }
}
