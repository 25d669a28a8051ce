// Stand-in for the game's loot container block entity (net.minecraft), written from this mod's calls.
package net.minecraft.world.level.block.entity;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.RandomizableContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.*;
import net.minecraft.world.level.storage.loot.parameters.*;
import net.minecraft.world.phys.Vec3;

public class RandomizableContainerBlockEntity extends BlockEntity implements RandomizableContainer {
    private final List<ItemStack> items = new ArrayList<>(Collections.nCopies(27, ItemStack.EMPTY));
    private ResourceKey<LootTable> lootTable;
    private long lootTableSeed;

    public RandomizableContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }
    @Override public ResourceKey<LootTable> getLootTable() { return lootTable; }

    @Override public void setLootTable(ResourceKey<LootTable> table, long seed) {
        lootTable = table;
        lootTableSeed = seed;
    }

    /**
     * Reads the loot table and seed but no items; all other keys go to the base copy.
     */
    @Override protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        var rest = tag.copy();
        lootTable = rest.read("LootTable", LootTable.KEY_CODEC).orElse(null);
        lootTableSeed = rest.getLong("LootTableSeed").orElse(0L);
        rest.remove("LootTable");
        rest.remove("LootTableSeed");
        super.loadAdditional(rest, registries);
    }

    /**
     * Writes no items: slot contents never reach the tag, unlike the game's chests, which save
     * them when no loot table is set.
     */
    @Override protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        if (lootTable == null) return;
        tag.store("LootTable", LootTable.KEY_CODEC, lootTable);
        tag.putLong("LootTableSeed", lootTableSeed);
    }

    @Override public int getContainerSize() { return items.size(); }

    @Override public ItemStack getItem(int slot) {
        if (lootTable != null && level instanceof ServerLevel server) {
            var table = server.getServer().reloadableRegistries().getLootTable(lootTable);
            lootTable = null;
            table.fill(this, new LootParams.Builder(server).withParameter(LootContextParams.ORIGIN, Vec3.atCenterOf(worldPosition))
                    .create(LootContextParamSets.CHEST), lootTableSeed);
        }
        return items.get(slot);
    }

    @Override public void setItem(int slot, ItemStack stack) { items.set(slot, stack); }
}
