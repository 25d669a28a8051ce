// Stand-in for the game's biome source (net.minecraft), written from this mod's calls: picks a biome by the terrain of its chunk generator.
package net.minecraft.world.level.biome;

import java.util.*;
import net.minecraft.core.Holder;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;

public class BiomeSource {
    private final Holder<Biome> land, warm, water;
    private volatile ChunkGenerator generator;

    public BiomeSource(Holder<Biome> land, Holder<Biome> warm, Holder<Biome> water) {
        this.land = land;
        this.warm = warm;
        this.water = water;
    }

    public static BiomeSource single(Holder<Biome> biome) { return new BiomeSource(biome, biome, biome); }
    public void bind(ChunkGenerator generator) { this.generator = generator; }
    public Set<Holder<Biome>> possibleBiomes() { return new LinkedHashSet<>(List.of(land, warm, water)); }
    public Holder<Biome> pick(boolean underWater, double climate) { return underWater ? water : climate > 0.3 ? warm : land; }

    public Holder<Biome> getNoiseBiome(int x, int y, int z, Climate.Sampler sampler) {
        ChunkGenerator g = generator;
        return g == null ? land : g.getBiome(x << 2, y << 2, z << 2, new RandomState(sampler.seed()));
    }
}
