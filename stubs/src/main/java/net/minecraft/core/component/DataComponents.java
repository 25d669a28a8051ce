// Stand-in for the game's item data component types (net.minecraft), written from this mod's calls.
package net.minecraft.core.component;
import net.minecraft.world.item.component.*;
public interface DataComponents {
    DataComponentType<CustomData> CUSTOM_DATA = new DataComponentType<>("minecraft:custom_data");
}
