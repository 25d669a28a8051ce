// Stand-in for the game's NBT byte tag (net.minecraft), written from this mod's calls.
package net.minecraft.nbt;

/** An immutable byte tag. */
public record ByteTag(byte value) implements NumericTag {
    public static ByteTag valueOf(byte value) { return new ByteTag(value); }

    @Override public byte getId() { return TAG_BYTE; }

    @Override public Number box() { return value; }

    @Override public String toString() { return value + "b"; }
}
