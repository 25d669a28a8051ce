// Stand-in for the game's level (net.minecraft), written from this mod's calls: a plain block world.
package net.minecraft.world.level;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import org.jspecify.annotations.Nullable;

/**
 * Holds what is placed: block states by position over a base terrain (air unless a subclass
 * supplies one), block entities for blocks that have them, and entities.
 */
public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("the_nether"));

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

    public ResourceKey<Level> dimension() { return dimension; }

    public boolean isClientSide() { return false; }

    @Override public int getMinY() { return minY; }

    @Override public int getHeight() { return height; }

    @Override public RandomSource getRandom() { return random; }

    /** The block at a position nothing was placed at. */
    protected BlockState baseState(int x, int y, int z) { return Blocks.AIR.defaultBlockState(); }

    /** The highest Y of the column at which {@link #baseState} may be anything but air. */
    protected int baseTop(int x, int z) { return minY - 1; }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        if (isOutsideBuildHeight(pos.getY())) return Blocks.VOID_AIR.defaultBlockState();
        var placed = blocks.get(pos.asLong());
        return placed != null ? placed : baseState(pos.getX(), pos.getY(), pos.getZ());
    }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (isOutsideBuildHeight(pos.getY())) return false;
        long key = pos.asLong();
        blocks.put(key, state);
        if (!state.isAir()) columnTops.merge(ChunkPos.asLong(pos.getX(), pos.getZ()), pos.getY(), Math::max);
        var old = blockEntities.get(key);
        if (state.getBlock() instanceof EntityBlock entityBlock) {
            if (old == null || !old.getType().isValid(state)) {
                var created = entityBlock.newBlockEntity(pos.immutable(), state);
                if (created != null) {
                    created.setLevel(this);
                    blockEntities.put(key, created);
                } else {
                    blockEntities.remove(key);
                }
            } else {
                old.setBlockState(state);
            }
        } else if (old != null) {
            blockEntities.remove(key);
        }
        return true;
    }

    @Override
    public @Nullable BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos.asLong()); }

    /** Every block entity in the level, in no particular order. */
    public List<BlockEntity> getBlockEntities() { return List.copyOf(blockEntities.values()); }

    @Override
    public int getHeight(Heightmap.Types type, int x, int z) {
        int top = Math.max(columnTops.getOrDefault(ChunkPos.asLong(x, z), minY - 1), baseTop(x, z));
        var pos = new BlockPos.MutableBlockPos();
        for (int y = Math.min(top, getMaxY()); y >= minY; y--) {
            var state = getBlockState(pos.set(x, y, z));
            boolean counts = type.name().startsWith("WORLD_SURFACE") ? !state.isAir() : state.blocksMotion() || type.countsFluid() && state.liquid();
            if (counts) return y + 1;
        }
        return minY;
    }

    public boolean addFreshEntity(Entity entity) {
        entities.add(entity);
        return true;
    }

    public void removeEntity(Entity entity) { entities.remove(entity); }

    /** Every entity in the level, in the order they were added. */
    public List<Entity> getEntities() { return List.copyOf(entities); }
}
