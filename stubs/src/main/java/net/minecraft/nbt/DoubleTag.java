// Stand-in for the game's NBT double tag (net.minecraft), written from this mod's calls.
package net.minecraft.nbt;
public record DoubleTag(double value) implements NumericTag {
    public static DoubleTag valueOf(double value) { return new DoubleTag(value); }
    public byte getId() { return TAG_DOUBLE; }
    public Number box() { return value; }
    public String toString() { return value + "d"; }
}
