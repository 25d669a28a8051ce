// Stand-in for the game's data-pack registries reloaded with the server (net.minecraft), written from this mod's calls.
package net.minecraft.server;

import java.util.*;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.*;
import net.minecraft.world.level.storage.loot.LootTable;

public final class ReloadableServerRegistries {
    public record Holder(Map<ResourceKey<LootTable>, LootTable> lootTables) {
        public LootTable getLootTable(ResourceKey<LootTable> key) { return lootTables.getOrDefault(key, LootTable.EMPTY); }

        public Collection<Identifier> getKeys(ResourceKey<? extends Registry<?>> registry) {
            // Registries other than loot tables give an empty list here, while the game's
            // reloadable registries also hold predicates and item modifiers.
            return registry.equals(Registries.LOOT_TABLE) ? lootTables.keySet().stream().map(ResourceKey::identifier).sorted().toList() : List.of();
        }
    }
}
