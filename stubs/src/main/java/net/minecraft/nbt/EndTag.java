// Stand-in for the game's NBT end tag (net.minecraft), written from this mod's calls.
package net.minecraft.nbt;

/** The empty tag, ending compounds in the binary form. */
public enum EndTag implements Tag {
    INSTANCE;

    @Override public byte getId() { return TAG_END; }

    @Override public String toString() { return "END"; }
}
