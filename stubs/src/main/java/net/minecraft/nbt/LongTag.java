// Stand-in for the game's NBT long tag (net.minecraft), written from this mod's calls.
package net.minecraft.nbt;
public record LongTag(long value) implements NumericTag {
    public static LongTag valueOf(long value) { return new LongTag(value); }
    public byte getId() { return TAG_LONG; }
    public Number box() { return value; }
    public String toString() { return value + "L"; }
}
