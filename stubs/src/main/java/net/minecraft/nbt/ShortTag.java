// Stand-in for the game's NBT short tag (net.minecraft), written from this mod's calls.
package net.minecraft.nbt;

/** An immutable short tag. */
public record ShortTag(short value) implements NumericTag {
    public static ShortTag valueOf(short value) { return new ShortTag(value); }

    @Override public byte getId() { return TAG_SHORT; }

    @Override public Number box() { return value; }

    @Override public String toString() { return value + "s"; }
}
