// Stand-in for the game's item (net.minecraft), written from this mod's calls.
package net.minecraft.world.item;

import java.util.function.Consumer;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.component.TooltipDisplay;

public class Item {
    private final Properties properties;

    public Item(Properties properties) { this.properties = properties; }
    public int getDefaultMaxStackSize() { return properties.maxStackSize; }
    public EquipmentSlot getEquipmentSlot() { return properties.equipmentSlot; }
    public String getDescriptionId() { return BuiltInRegistries.ITEM.getKey(this).toLanguageKey(properties.blockDescription ? "block" : "item"); }
    public Component getName(ItemStack stack) { return Component.translatable(getDescriptionId()); }
    public ItemStack getDefaultInstance() { return new ItemStack(this); }
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display, Consumer<Component> tooltip, TooltipFlag flag) {}

    public interface TooltipContext {
        TooltipContext EMPTY = () -> null;
        HolderLookup.Provider registries();

        static TooltipContext of(HolderLookup.Provider registries) { return () -> registries; }
    }

    @Override public String toString() { return String.valueOf(BuiltInRegistries.ITEM.getKey(this)); }

    public static class Properties {
        private int maxStackSize = 64;
        private EquipmentSlot equipmentSlot;
        private boolean blockDescription;

        /**
         * Ignores the id, unlike the game, which needs it set before the item is built and uses it
         * for the description key.
         */
        public Properties setId(ResourceKey<Item> id) { return this; }
        public Properties stacksTo(int max) { maxStackSize = max; return this; }
        public Properties equippable(EquipmentSlot slot) { equipmentSlot = slot; return stacksTo(1); }
        public Properties useBlockDescriptionPrefix() { blockDescription = true; return this; }
    }
}
