// Stand-in for the game's NBT string tag (net.minecraft), written from this mod's calls.
package net.minecraft.nbt;

/** An immutable string tag. */
public record StringTag(String value) implements Tag {
    public static StringTag valueOf(String value) { return new StringTag(value); }

    @Override public byte getId() { return TAG_STRING; }

    @Override public String toString() { return '"' + value.replace("\\", "\\\\").replace("\"", "\\\"") + '"'; }
}
