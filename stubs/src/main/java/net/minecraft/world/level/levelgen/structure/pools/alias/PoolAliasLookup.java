// Stand-in for the game's pool alias lookup (net.minecraft), written from this mod's calls.
package net.minecraft.world.level.levelgen.structure.pools.alias;

import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;

@FunctionalInterface
public interface PoolAliasLookup {
    PoolAliasLookup EMPTY = key -> key;

    ResourceKey<StructureTemplatePool> lookup(ResourceKey<StructureTemplatePool> key);

    static PoolAliasLookup create(List<PoolAliasBinding> bindings, BlockPos pos, long seed) {
        if (bindings.isEmpty()) return EMPTY;
        RandomSource random = RandomSource.create(seed ^ pos.asLong() * 0x9E3779B97F4A7C15L);
        Map<ResourceKey<StructureTemplatePool>, ResourceKey<StructureTemplatePool>> map = new HashMap<>();
        bindings.forEach(b -> b.forEachResolved(random, map::put));
        return key -> map.getOrDefault(key, key);
    }
}
