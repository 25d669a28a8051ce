// Stand-in for the game's NBT float tag (net.minecraft), written from this mod's calls.
package net.minecraft.nbt;

/** An immutable float tag. */
public record FloatTag(float value) implements NumericTag {
    public static FloatTag valueOf(float value) { return new FloatTag(value); }

    @Override public byte getId() { return TAG_FLOAT; }

    @Override public Number box() { return value; }

    @Override public String toString() { return value + "f"; }
}
