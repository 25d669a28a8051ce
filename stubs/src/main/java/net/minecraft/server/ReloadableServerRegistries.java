// Stand-in for the game's data-pack registries reloaded with the server (net.minecraft), written from this mod's calls.
package net.minecraft.server;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.storage.loot.LootTable;

public final class ReloadableServerRegistries {
    private ReloadableServerRegistries() {}

    /** The loot tables the data packs define. */
    public static final class Holder {
        private final Map<ResourceKey<LootTable>, LootTable> lootTables;

        public Holder(Map<ResourceKey<LootTable>, LootTable> lootTables) {
            this.lootTables = Map.copyOf(lootTables);
        }

        /** The table with this key; the empty table when there is none. */
        public LootTable getLootTable(ResourceKey<LootTable> key) {
            return lootTables.getOrDefault(key, LootTable.EMPTY);
        }

        /** The ids defined in a reloadable registry (only loot tables here). */
        public Collection<Identifier> getKeys(ResourceKey<? extends Registry<?>> registry) {
            return registry.equals(Registries.LOOT_TABLE) ? lootTables.keySet().stream().map(ResourceKey::identifier).sorted().toList() : List.of();
        }
    }
}
