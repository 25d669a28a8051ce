// Stand-in for the game's NBT list tag (net.minecraft), written from this mod's calls.
package net.minecraft.nbt;
import java.util.*;
public class ListTag extends ArrayList<Tag> implements Tag {
    public ListTag() {}
    public ListTag(List<Tag> list) { super(list); }
    public byte getId() { return TAG_LIST; }
    public ListTag copy() { return new ListTag(stream().map(Tag::copy).toList()); }
}
