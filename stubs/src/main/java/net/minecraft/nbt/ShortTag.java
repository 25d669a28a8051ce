// Stand-in for the game's NBT short tag (net.minecraft), written from this mod's calls.
package net.minecraft.nbt;
public record ShortTag(short value) implements NumericTag {
    public static ShortTag valueOf(short value) { return new ShortTag(value); }
    public byte getId() { return TAG_SHORT; }
    public Number box() { return value; }
    public String toString() { return value + "s"; }
}
