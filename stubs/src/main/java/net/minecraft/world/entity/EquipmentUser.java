// Stand-in for the game's "can wear equipment" interface (net.minecraft), written from this mod's calls.
package net.minecraft.world.entity;

import java.util.List;
import net.minecraft.world.item.ItemStack;
import org.jspecify.annotations.Nullable;

public interface EquipmentUser {
    void setItemSlot(EquipmentSlot slot, ItemStack stack);

    ItemStack getItemBySlot(EquipmentSlot slot);

    void setDropChance(EquipmentSlot slot, float dropChance);

    /**
     * The slot a stack goes to: the item's own slot, else the main hand; a taken main hand falls
     * back to the off hand. Null when that slot is in `filled` too.
     */
    default @Nullable EquipmentSlot resolveSlot(ItemStack stack, List<EquipmentSlot> filled) {
        var slot = stack.getItem().getEquipmentSlot();
        if (slot == null) slot = EquipmentSlot.MAINHAND;
        if (!filled.contains(slot)) return slot;
        return slot == EquipmentSlot.MAINHAND && !filled.contains(EquipmentSlot.OFFHAND) ? EquipmentSlot.OFFHAND : null;
    }
}
