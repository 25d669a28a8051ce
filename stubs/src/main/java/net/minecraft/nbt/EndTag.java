// Stand-in for the game's NBT end tag (net.minecraft), written from this mod's calls.
package net.minecraft.nbt;
public enum EndTag implements Tag {
    INSTANCE;
    public byte getId() { return TAG_END; }
    public String toString() { return "END"; }
}
