// Stand-in for the game's server chunk source (net.minecraft), written from this mod's calls: the generator and its state.
package net.minecraft.server.level;

import net.minecraft.world.level.chunk.*;

public record ServerChunkCache(ChunkGenerator getGenerator, net.minecraft.world.level.levelgen.RandomState randomState, ChunkGeneratorStructureState getGeneratorState) {}
