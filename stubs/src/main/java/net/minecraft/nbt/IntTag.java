// Stand-in for the game's NBT int tag (net.minecraft), written from this mod's calls.
package net.minecraft.nbt;

/** An immutable int tag. */
public record IntTag(int value) implements NumericTag {
    public static IntTag valueOf(int value) { return new IntTag(value); }

    @Override public byte getId() { return TAG_INT; }

    @Override public Number box() { return value; }

    @Override public String toString() { return value + ""; }
}
