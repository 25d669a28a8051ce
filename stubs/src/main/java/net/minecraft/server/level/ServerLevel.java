// Stand-in for the game's server level (net.minecraft), written from this mod's calls.
package net.minecraft.server.level;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public class ServerLevel extends Level implements WorldGenLevel {
    private final MinecraftServer server;
    private final ServerChunkCache chunkSource;
    private final StructureManager structureManager = new StructureManager();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, ServerChunkCache chunkSource, long seed) {
        super(dimension, chunkSource.getGenerator().getMinY(), chunkSource.getGenerator().getGenDepth(), RandomSource.create(seed));
        this.server = server;
        this.chunkSource = chunkSource;
    }

    @Override public MinecraftServer getServer() { return server; }
    @Override public ServerLevel getLevel() { return this; }
    @Override public RegistryAccess registryAccess() { return server.registryAccess(); }
    @Override public int getSeaLevel() { return chunkSource.getGenerator().getSeaLevel(); }
    public ServerChunkCache getChunkSource() { return chunkSource; }
    /**
     * Does nothing and returns no chunk, unlike the game, whose getChunk loads or generates the
     * chunk and returns it.
     */
    public void getChunk(int x, int z) {}
    public StructureManager structureManager() { return structureManager; }
    public StructureTemplateManager getStructureManager() { return server.getStructureManager(); }
    @Override public void addFreshEntityWithPassengers(Entity entity) { addFreshEntity(entity); }
    @Override protected BlockState baseState(int x, int y, int z) { return chunkSource.getGenerator().getBaseState(x, y, z, chunkSource.randomState()); }

    @Override protected int baseTop(int x, int z) {
        return chunkSource.getGenerator().getBaseHeight(x, z, Heightmap.Types.WORLD_SURFACE_WG, this, chunkSource.randomState()) - 1;
    }
}
