// Stand-in for the game's level (net.minecraft), written from this mod's calls: a plain block world.
package net.minecraft.world.level;

import java.util.*;
import java.util.concurrent.*;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.*;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = key("overworld"), NETHER = key("the_nether");

    private final ResourceKey<Level> dimension;
    private final int minY, height;
    private final RandomSource random;
    private final Map<Long, BlockState> blocks = new ConcurrentHashMap<>();
    private final Map<Long, Integer> columnTops = new ConcurrentHashMap<>();
    private final Map<Long, BlockEntity> blockEntities = new ConcurrentHashMap<>();
    private final List<Entity> entities = new CopyOnWriteArrayList<>();

    protected Level(ResourceKey<Level> dimension, int minY, int height, RandomSource random) {
        this.dimension = dimension;
        this.minY = minY;
        this.height = height;
        this.random = random;
    }

    private static ResourceKey<Level> key(String name) { return ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace(name)); }
    public ResourceKey<Level> dimension() { return dimension; }
    /**
     * Always false here, while the game's level answers per side.
     */
    public boolean isClientSide() { return false; }
    @Override public int getMinY() { return minY; }
    @Override public int getHeight() { return height; }
    @Override public RandomSource getRandom() { return random; }
    protected BlockState baseState(int x, int y, int z) { return Blocks.AIR.defaultBlockState(); }
    protected int baseTop(int x, int z) { return minY - 1; }

    @Override public BlockState getBlockState(BlockPos pos) {
        if (isOutsideBuildHeight(pos.getY())) return Blocks.VOID_AIR.defaultBlockState();
        var placed = blocks.get(pos.asLong());
        return placed != null ? placed : baseState(pos.getX(), pos.getY(), pos.getZ());
    }

    /**
     * Ignores flags: no neighbour updates, block callbacks or client sync happen, unlike the
     * game's setBlock.
     */
    @Override public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (isOutsideBuildHeight(pos.getY())) return false;
        long key = pos.asLong();
        blocks.put(key, state);
        if (!state.isAir()) columnTops.merge(ChunkPos.asLong(pos.getX(), pos.getZ()), pos.getY(), Math::max);
        var old = blockEntities.get(key);
        if (!(state.getBlock() instanceof EntityBlock block)) blockEntities.remove(key);
        else if (old != null && old.getType().isValid(state)) old.setBlockState(state);
        else {
            var created = block.newBlockEntity(pos.immutable(), state);
            if (created != null) created.setLevel(this);
            blockEntities.compute(key, (k, v) -> created);
        }
        return true;
    }

    @Override public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos.asLong()); }

    /**
     * Scans each column downward from its highest placed or base block instead of reading the
     * game's stored heightmaps; WORLD_SURFACE types count any non-air block.
     */
    @Override public int getHeight(Heightmap.Types type, int x, int z) {
        var pos = new BlockPos.MutableBlockPos();
        for (int y = Math.min(Math.max(columnTops.getOrDefault(ChunkPos.asLong(x, z), minY - 1), baseTop(x, z)), getMaxY()); y >= minY; y--) {
            var state = getBlockState(pos.set(x, y, z));
            if (type.name().startsWith("WORLD_SURFACE") ? !state.isAir() : state.blocksMotion() || type.countsFluid() && state.liquid()) return y + 1;
        }
        return minY;
    }

    public boolean addFreshEntity(Entity entity) { return entities.add(entity); }
    public void removeEntity(Entity entity) { entities.remove(entity); }
    public List<Entity> getEntities() { return List.copyOf(entities); }
}
