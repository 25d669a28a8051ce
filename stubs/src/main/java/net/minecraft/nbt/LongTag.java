// Stand-in for the game's NBT long tag (net.minecraft), written from this mod's calls.
package net.minecraft.nbt;

/** An immutable long tag. */
public record LongTag(long value) implements NumericTag {
    public static LongTag valueOf(long value) { return new LongTag(value); }

    @Override public byte getId() { return TAG_LONG; }

    @Override public Number box() { return value; }

    @Override public String toString() { return value + "L"; }
}
