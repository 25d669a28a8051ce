// Stand-in for the game's "can wear equipment" interface (net.minecraft), written from this mod's calls.
package net.minecraft.world.entity;

import java.util.*;
import net.minecraft.world.item.ItemStack;

public interface EquipmentUser {
    void setItemSlot(EquipmentSlot slot, ItemStack stack);
    ItemStack getItemBySlot(EquipmentSlot slot);
    void setDropChance(EquipmentSlot slot, float dropChance);

    default EquipmentSlot resolveSlot(ItemStack stack, List<EquipmentSlot> filled) {
        var slot = Objects.requireNonNullElse(stack.getItem().getEquipmentSlot(), EquipmentSlot.MAINHAND);
        return !filled.contains(slot) ? slot : slot == EquipmentSlot.MAINHAND && !filled.contains(EquipmentSlot.OFFHAND) ? EquipmentSlot.OFFHAND : null;
    }
}
