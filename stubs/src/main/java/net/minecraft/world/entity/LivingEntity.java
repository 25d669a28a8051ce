// Stand-in for the game's living entity (net.minecraft), written from this mod's calls: an entity with equipment.
package net.minecraft.world.entity;

import java.util.*;
import net.minecraft.nbt.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);

    public LivingEntity(EntityType<?> type, Level level) { super(type, level); }
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }

    /**
     * Reads only equipment; the game also restores health, effects and attributes here.
     */
    @Override protected void readAdditionalSaveData(CompoundTag tag) {
        var ops = level.registryAccess().createSerializationContext(NbtOps.INSTANCE);
        tag.getCompound("equipment").ifPresent(gear -> {
            for (var slot : EquipmentSlot.values()) gear.read(slot.getSerializedName(), ItemStack.CODEC, ops).ifPresent(stack -> setItemSlot(slot, stack));
        });
    }
}
