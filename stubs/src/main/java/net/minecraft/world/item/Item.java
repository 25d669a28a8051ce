// Stand-in for the game's item (net.minecraft), written from this mod's calls.
package net.minecraft.world.item;

import java.util.function.Consumer;
import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EquipmentSlot;
import org.jspecify.annotations.Nullable;

public class Item {
    private final int maxStackSize;
    private final @Nullable EquipmentSlot equipmentSlot;
    private final boolean blockDescription;

    public Item(Properties properties) {
        maxStackSize = properties.maxStackSize;
        equipmentSlot = properties.equipmentSlot;
        blockDescription = properties.blockDescription;
    }

    public int getDefaultMaxStackSize() { return maxStackSize; }

    /** The slot the item is worn in, or null for items held in hand. */
    public @Nullable EquipmentSlot getEquipmentSlot() { return equipmentSlot; }

    /** "item.ns.path", or "block.ns.path" for items that use their block's name. */
    public String getDescriptionId() {
        return BuiltInRegistries.ITEM.getKey(this).toLanguageKey(blockDescription ? "block" : "item");
    }

    public Component getName(ItemStack stack) { return Component.translatable(getDescriptionId()); }

    public ItemStack getDefaultInstance() { return new ItemStack(this); }

    /** Adds the lines shown under the name in the stack's tooltip; none by default. */
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display, Consumer<Component> tooltip, TooltipFlag flag) {}

    /** What a tooltip may look up. */
    public interface TooltipContext {
        TooltipContext EMPTY = () -> null;

        HolderLookup.@Nullable Provider registries();

        static TooltipContext of(HolderLookup.Provider registries) { return () -> registries; }
    }

    @Override public String toString() { return String.valueOf(BuiltInRegistries.ITEM.getKey(this)); }

    public static class Properties {
        private int maxStackSize = 64;
        private @Nullable EquipmentSlot equipmentSlot;
        private boolean blockDescription;
        private @Nullable ResourceKey<Item> id;

        public Properties setId(ResourceKey<Item> id) { this.id = id; return this; }

        public @Nullable ResourceKey<Item> id() { return id; }

        public Properties stacksTo(int max) { maxStackSize = max; return this; }

        /** Worn in the slot, one at a time. */
        public Properties equippable(EquipmentSlot slot) { equipmentSlot = slot; maxStackSize = 1; return this; }

        public Properties useBlockDescriptionPrefix() { blockDescription = true; return this; }
    }
}
