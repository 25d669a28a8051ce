// Stand-in for the game's enchantment queries (net.minecraft), written from this mod's calls.
package net.minecraft.world.item.enchantment;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

public final class EnchantmentHelper {
    /**
     * Always false here; the game checks the stack's enchantments.
     */
    public static boolean has(ItemStack stack, Identifier effect) { return false; }
}
