// Stand-in for the game's biome source (net.minecraft), written from this mod's calls: picks a biome by the terrain of its chunk generator.
package net.minecraft.world.level.biome;

import java.util.*;
import net.minecraft.core.Holder;

public record BiomeSource(Holder<Biome> land, Holder<Biome> warm, Holder<Biome> water) {
    public static BiomeSource single(Holder<Biome> biome) { return new BiomeSource(biome, biome, biome); }
    public void bind(net.minecraft.world.level.chunk.ChunkGenerator generator) {}
    public Set<Holder<Biome>> possibleBiomes() { return new LinkedHashSet<>(List.of(land, warm, water)); }
    /**
     * Picks by a fixed 0.3 climate cutoff, unlike the game's noise-based selection.
     */
    public Holder<Biome> pick(boolean underWater, double climate) { return underWater ? water : climate > 0.3 ? warm : land; }
}
