// Stand-in for the game's chunk generator (net.minecraft), written from this mod's calls: a plain height function, no noise.
package net.minecraft.world.level.chunk;

import java.util.*;
import java.util.stream.DoubleStream;
import net.minecraft.core.Holder;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.*;
import net.minecraft.world.level.biome.*;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.*;
import net.minecraft.world.level.levelgen.structure.StructureSet;

/**
 * The game's chunk generator is abstract, with a subclass per generator type; here one concrete
 * class serves both overworld and nether from fixed settings.
 */
public class ChunkGenerator {
    private final BiomeSource biomeSource;
    private final int minY, genDepth, seaLevel;
    private final BlockState block, fluid;
    private volatile Phases phases;

    private ChunkGenerator(BiomeSource biomeSource, int minY, int genDepth, int seaLevel, BlockState block, BlockState fluid) {
        this.biomeSource = biomeSource; this.minY = minY; this.genDepth = genDepth; this.seaLevel = seaLevel; this.block = block; this.fluid = fluid;
    }

    public static ChunkGenerator overworld(BiomeSource biomes) { return new ChunkGenerator(biomes, -64, 384, 63, Blocks.STONE.defaultBlockState(), Blocks.WATER.defaultBlockState()); }
    public static ChunkGenerator nether(BiomeSource biomes) { return new ChunkGenerator(biomes, 0, 128, 32, Blocks.NETHERRACK.defaultBlockState(), Blocks.LAVA.defaultBlockState()); }
    private record Phases(long seed, double[] p) {}

    private double[] phases(long seed) {
        Phases c = phases;
        if (c == null || c.seed != seed) {
            RandomSource random = RandomSource.create(seed);
            phases = c = new Phases(seed, DoubleStream.generate(() -> random.nextDouble() * Math.PI * 2).limit(6).toArray());
        }
        return c.p;
    }

    private int terrainHeight(int x, int z, long seed) {
        double[] p = phases(seed);
        double h = seaLevel + 4 + 10 * Math.sin(x / 41.0 + p[0]) * Math.cos(z / 37.0 + p[1]) + 5 * Math.sin((x + z) / 19.0 + p[2]) + 14 * Math.sin(x / 157.0 + p[3]) * Math.sin(z / 173.0 + p[4]);
        return Math.clamp((int) Math.floor(h), minY + 1, minY + genDepth - 1);
    }

    public int getBaseHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState randomState) {
        int ground = terrainHeight(x, z, randomState.seed());
        return type.countsFluid() ? Math.max(ground, seaLevel) : ground;
    }

    public BlockState getBaseState(int x, int y, int z, RandomState randomState) {
        int ground = terrainHeight(x, z, randomState.seed());
        return y < ground ? block : y < seaLevel ? fluid : Blocks.AIR.defaultBlockState();
    }

    public NoiseColumn getBaseColumn(int x, int z, LevelHeightAccessor level, RandomState randomState) {
        BlockState[] column = new BlockState[level.getHeight()];
        for (int i = 0; i < column.length; i++) column[i] = getBaseState(x, level.getMinY() + i, z, randomState);
        return new NoiseColumn(level.getMinY(), column);
    }

    public Holder<Biome> getBiome(int x, int y, int z, RandomState randomState) {
        double[] p = phases(randomState.seed());
        return biomeSource.pick(terrainHeight(x, z, randomState.seed()) < seaLevel, Math.sin(x / 211.0 + p[5]) * Math.cos(z / 199.0 + p[0]));
    }

    public ChunkGeneratorStructureState createState(List<Holder<StructureSet>> structureSets, RandomState randomState, long seed) {
        Set<Holder<Biome>> possible = biomeSource.possibleBiomes();
        return new ChunkGeneratorStructureState(seed, structureSets.stream().filter(set -> set.value().structures().stream().anyMatch(e -> e.structure().value().biomes().stream().anyMatch(possible::contains))).toList());
    }

    public BiomeSource getBiomeSource() { return biomeSource; }
    public int getSeaLevel() { return seaLevel; }
    public int getMinY() { return minY; }
    public int getGenDepth() { return genDepth; }
}
