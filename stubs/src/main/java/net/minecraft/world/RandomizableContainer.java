// Stand-in for the game's container filled from a loot table on first use (net.minecraft), written from this mod's calls.
package net.minecraft.world;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.storage.loot.LootTable;

public interface RandomizableContainer extends Container {
    ResourceKey<LootTable> getLootTable();
    void setLootTable(ResourceKey<LootTable> table, long seed);
}
