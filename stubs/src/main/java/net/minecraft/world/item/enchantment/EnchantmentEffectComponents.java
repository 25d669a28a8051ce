// Stand-in for the game's enchantment effect kinds (net.minecraft), written from this mod's calls.
package net.minecraft.world.item.enchantment;

import net.minecraft.resources.Identifier;

public final class EnchantmentEffectComponents {
    /**
     * An Identifier here; in the game a DataComponentType.
     */
    public static final Identifier PREVENT_EQUIPMENT_DROP = Identifier.withDefaultNamespace("prevent_equipment_drop");
}
