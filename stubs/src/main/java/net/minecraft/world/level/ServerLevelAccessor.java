// Stand-in for the game's server-side level access (net.minecraft), written from this mod's calls.
package net.minecraft.world.level;

import net.minecraft.core.*;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.biome.Biome;

public interface ServerLevelAccessor extends LevelAccessor {
    ServerLevel getLevel();
    void addFreshEntityWithPassengers(Entity entity);

    /**
     * Asks the chunk generator directly instead of the game's biome manager.
     */
    default Holder<Biome> getBiome(BlockPos pos) {
        var chunks = getLevel().getChunkSource();
        return chunks.getGenerator().getBiome(pos.getX(), pos.getY(), pos.getZ(), chunks.randomState());
    }
}
