// Stand-in for the game's pool alias lookup (net.minecraft), written from this mod's calls.
package net.minecraft.world.level.levelgen.structure.pools.alias;

import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.*;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;

public interface PoolAliasLookup {
    PoolAliasLookup EMPTY = key -> key;

    ResourceKey<StructureTemplatePool> lookup(ResourceKey<StructureTemplatePool> key);

    static PoolAliasLookup create(List<PoolAliasBinding> bindings, BlockPos pos, long seed) {
        if (bindings.isEmpty()) return EMPTY;
        // The game forks a seed-based generator by position instead, so a seed and position pick
        // other targets here.
        RandomSource random = RandomSource.create(seed ^ pos.asLong() * 0x9E3779B97F4A7C15L);
        Map<ResourceKey<StructureTemplatePool>, ResourceKey<StructureTemplatePool>> map = new HashMap<>();
        for (PoolAliasBinding b : bindings) {
            Identifier target = b.target(random);
            if (target != null) map.put(ResourceKey.create(Registries.TEMPLATE_POOL, b.alias()), ResourceKey.create(Registries.TEMPLATE_POOL, target));
        }
        return key -> map.getOrDefault(key, key);
    }
}
