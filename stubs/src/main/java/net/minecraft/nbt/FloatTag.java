// Stand-in for the game's NBT float tag (net.minecraft), written from this mod's calls.
package net.minecraft.nbt;
public record FloatTag(float value) implements NumericTag {
    public static FloatTag valueOf(float value) { return new FloatTag(value); }
    public byte getId() { return TAG_FLOAT; }
    public Number box() { return value; }
    public String toString() { return value + "f"; }
}
