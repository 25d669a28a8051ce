// Stand-in for the game's NBT double tag (net.minecraft), written from this mod's calls.
package net.minecraft.nbt;

/** An immutable double tag. */
public record DoubleTag(double value) implements NumericTag {
    public static DoubleTag valueOf(double value) { return new DoubleTag(value); }

    @Override public byte getId() { return TAG_DOUBLE; }

    @Override public Number box() { return value; }

    @Override public String toString() { return value + "d"; }
}
