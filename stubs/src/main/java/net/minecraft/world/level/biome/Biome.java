// Stand-in for the game's biome (net.minecraft), written from this mod's calls: a plain value with a temperature.
package net.minecraft.world.level.biome;

/**
 * Only a temperature here, unlike the game's full biome.
 */
public record Biome(float temperature) {}
