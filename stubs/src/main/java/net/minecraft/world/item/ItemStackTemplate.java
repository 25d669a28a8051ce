// Stand-in for the game's immutable item stack description (net.minecraft), written from this mod's calls.
package net.minecraft.world.item;

public record ItemStackTemplate(Item item, int count) {
    public static final com.mojang.serialization.Codec<ItemStackTemplate> CODEC = ItemStack.CODEC.xmap(s -> new ItemStackTemplate(s.getItem(), s.getCount()), ItemStackTemplate::create);

    public ItemStack create() { return new ItemStack(item, count); }
}
