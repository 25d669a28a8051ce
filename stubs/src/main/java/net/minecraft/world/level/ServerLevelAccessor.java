// Stand-in for the game's server-side level access (net.minecraft), written from this mod's calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.entity.Entity;

public interface ServerLevelAccessor extends LevelAccessor {
    ServerLevel getLevel();

    void addFreshEntityWithPassengers(Entity entity);

    /** The biome the level's generator gives at the position. */
    default Holder<Biome> getBiome(BlockPos pos) {
        var chunks = getLevel().getChunkSource();
        return chunks.getGenerator().getBiome(pos.getX(), pos.getY(), pos.getZ(), chunks.randomState());
    }
}
