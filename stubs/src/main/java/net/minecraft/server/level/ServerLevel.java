// Stand-in for the game's server level (net.minecraft), written from this mod's calls.
package net.minecraft.server.level;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

/** A level of the server; where nothing was placed it shows its generator's base terrain. */
public class ServerLevel extends Level implements WorldGenLevel {
    private final MinecraftServer server;
    private final long seed;
    private final ServerChunkCache chunkSource;
    private final StructureManager structureManager = new StructureManager(this);

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, ChunkGenerator generator, RandomState randomState,
                       ChunkGeneratorStructureState generatorState, long seed, int minY, int height) {
        super(dimension, minY, height, RandomSource.create(seed));
        this.server = server;
        this.seed = seed;
        this.chunkSource = new ServerChunkCache(generator, randomState, generatorState);
    }

    @Override public MinecraftServer getServer() { return server; }

    @Override public ServerLevel getLevel() { return this; }

    @Override public long getSeed() { return seed; }

    @Override public RegistryAccess registryAccess() { return server.registryAccess(); }

    @Override public int getSeaLevel() { return chunkSource.getGenerator().getSeaLevel(); }

    public ServerChunkCache getChunkSource() { return chunkSource; }

    /** Loads a chunk; this level's chunks always exist, so there is nothing to do. */
    public void getChunk(int x, int z) {}

    /** The structures of this level, as placed pieces see them. */
    public StructureManager structureManager() { return structureManager; }

    /** The server's template manager. */
    public StructureTemplateManager getStructureManager() { return server.getStructureManager(); }

    @Override public void addFreshEntityWithPassengers(Entity entity) { addFreshEntity(entity); }

    @Override
    protected BlockState baseState(int x, int y, int z) {
        return chunkSource.getGenerator().getBaseState(x, y, z, chunkSource.randomState());
    }

    @Override
    protected int baseTop(int x, int z) {
        return chunkSource.getGenerator().getBaseHeight(x, z, Heightmap.Types.WORLD_SURFACE_WG, this, chunkSource.randomState()) - 1;
    }
}
