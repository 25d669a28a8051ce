// Stand-in for the game's living entity (net.minecraft), written from this mod's calls: an entity with equipment.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);

    public LivingEntity(EntityType<?> type, Level level) { super(type, level); }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }

    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }

    /** The slot the item is worn in, else the main hand. */
    public EquipmentSlot getEquipmentSlotForItem(ItemStack stack) {
        var slot = stack.getItem().getEquipmentSlot();
        return slot == null ? EquipmentSlot.MAINHAND : slot;
    }

    /** Reads `equipment`: a compound of stacks keyed by slot name. */
    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        var ops = level.registryAccess().createSerializationContext(NbtOps.INSTANCE);
        tag.getCompound("equipment").ifPresent(gear -> {
            for (var slot : EquipmentSlot.values()) gear.read(slot.getSerializedName(), ItemStack.CODEC, ops).ifPresent(stack -> setItemSlot(slot, stack));
        });
    }
}
