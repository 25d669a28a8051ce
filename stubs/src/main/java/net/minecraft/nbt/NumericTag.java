// Stand-in for the game's numeric NBT tags (net.minecraft), written from this mod's calls.
package net.minecraft.nbt;
public interface NumericTag extends Tag {
    Number box();
}
