// Stand-in for the game's NBT byte tag (net.minecraft), written from this mod's calls.
package net.minecraft.nbt;
public record ByteTag(byte value) implements NumericTag {
    public static ByteTag valueOf(byte value) { return new ByteTag(value); }
    public byte getId() { return TAG_BYTE; }
    public Number box() { return value; }
    public String toString() { return value + "b"; }
}
