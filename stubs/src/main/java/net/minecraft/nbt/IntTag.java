// Stand-in for the game's NBT int tag (net.minecraft), written from this mod's calls.
package net.minecraft.nbt;
public record IntTag(int value) implements NumericTag {
    public static IntTag valueOf(int value) { return new IntTag(value); }
    public byte getId() { return TAG_INT; }
    public Number box() { return value; }
    public String toString() { return value + ""; }
}
