// Stand-in for the game's equipment slots (net.minecraft), written from this mod's calls.
package net.minecraft.world.entity;

import com.mojang.serialization.Codec;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.item.ItemStack;

public enum EquipmentSlot implements StringRepresentable {
    MAINHAND("mainhand", 0), OFFHAND("offhand", 0), FEET("feet", 1), LEGS("legs", 1),
    CHEST("chest", 1), HEAD("head", 1), BODY("body", 1), SADDLE("saddle", 1);

    public static final Codec<EquipmentSlot> CODEC = StringRepresentable.fromEnum(EquipmentSlot::values);

    private final String name;
    private final int countLimit;

    EquipmentSlot(String name, int countLimit) {
        this.name = name;
        this.countLimit = countLimit;
    }

    /** The stack cut to what the slot holds: one item for armor slots, the whole stack for hands. */
    public ItemStack limit(ItemStack stack) {
        return countLimit > 0 && stack.getCount() > countLimit ? stack.copyWithCount(countLimit) : stack;
    }

    @Override
    public String getSerializedName() { return name; }
}
