// Stand-in for the game's container filled from a loot table on first use (net.minecraft), written from this mod's calls.
package net.minecraft.world;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.storage.loot.LootTable;
import org.jspecify.annotations.Nullable;

public interface RandomizableContainer extends Container {
    @Nullable ResourceKey<LootTable> getLootTable();

    long getLootTableSeed();

    /** Sets the table and seed; the items are rolled when the container is first read. */
    void setLootTable(@Nullable ResourceKey<LootTable> table, long seed);

    default void setLootTable(@Nullable ResourceKey<LootTable> table) {
        setLootTable(table, 0L);
    }
}
