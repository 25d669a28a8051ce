// Stand-in for the game's equipment slots (net.minecraft), written from this mod's calls.
package net.minecraft.world.entity;

import com.mojang.serialization.Codec;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.item.ItemStack;

public enum EquipmentSlot implements StringRepresentable {
    MAINHAND, OFFHAND, FEET, LEGS, CHEST, HEAD, BODY, SADDLE;

    public static final Codec<EquipmentSlot> CODEC = StringRepresentable.fromEnum(EquipmentSlot::values);

    /**
     * Copies one item off; the game's split also shrinks the source.
     */
    public ItemStack limit(ItemStack stack) { return ordinal() > 1 && stack.getCount() > 1 ? stack.copyWithCount(1) : stack; }
    @Override public String getSerializedName() { return name().toLowerCase(java.util.Locale.ROOT); }
}
