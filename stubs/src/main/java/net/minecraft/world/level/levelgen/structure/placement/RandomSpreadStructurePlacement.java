// Stand-in for the game's random spread placement (net.minecraft), written from this mod's calls.
package net.minecraft.world.level.levelgen.structure.placement;

import com.mojang.serialization.*;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.Optional;
import net.minecraft.core.Vec3i;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.levelgen.WorldgenRandom;

public class RandomSpreadStructurePlacement extends StructurePlacement {
    public static final MapCodec<RandomSpreadStructurePlacement> CODEC = RecordCodecBuilder.<RandomSpreadStructurePlacement>mapCodec(i -> placementCodec(i)
            .and(Codec.intRange(0, 4096).fieldOf("spacing").forGetter(RandomSpreadStructurePlacement::spacing))
            .and(Codec.intRange(0, 4096).fieldOf("separation").forGetter(RandomSpreadStructurePlacement::separation))
            .and(RandomSpreadType.CODEC.optionalFieldOf("spread_type", RandomSpreadType.LINEAR).forGetter(RandomSpreadStructurePlacement::spreadType))
            .apply(i, RandomSpreadStructurePlacement::new)).validate(p -> p.spacing > p.separation ? DataResult.success(p) : DataResult.error(() -> "Spacing has to be larger than separation"));

    private final int spacing, separation;
    private final RandomSpreadType spreadType;

    /**
     * Only the full constructor is here; the game's class also has a short one taking spacing,
     * separation, spread type and salt.
     */
    public RandomSpreadStructurePlacement(Vec3i locateOffset, FrequencyReductionMethod method, float frequency, int salt, Optional<ExclusionZone> exclusionZone, int spacing, int separation, RandomSpreadType spreadType) {
        super(locateOffset, method, frequency, salt, exclusionZone);
        this.spacing = spacing; this.separation = separation; this.spreadType = spreadType;
    }

    public int spacing() { return spacing; }
    public int separation() { return separation; }
    public RandomSpreadType spreadType() { return spreadType; }

    public ChunkPos getPotentialStructureChunk(long seed, int x, int z) {
        int cellX = Math.floorDiv(x, spacing), cellZ = Math.floorDiv(z, spacing);
        WorldgenRandom random = new WorldgenRandom(0L);
        random.setLargeFeatureWithSalt(seed, cellX, cellZ, salt());
        return new ChunkPos(cellX * spacing + spreadType.evaluate(random, spacing - separation), cellZ * spacing + spreadType.evaluate(random, spacing - separation));
    }

    protected boolean isPlacementChunk(ChunkGeneratorStructureState state, int x, int z) { return getPotentialStructureChunk(state.getLevelSeed(), x, z).equals(new ChunkPos(x, z)); }
    public StructurePlacementType<?> type() { return StructurePlacementType.RANDOM_SPREAD; }
}
