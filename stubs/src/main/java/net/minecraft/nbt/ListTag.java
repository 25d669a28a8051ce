// Stand-in for the game's NBT list tag (net.minecraft), written from this mod's calls.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/** A changeable list of tags. */
public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list;

    public ListTag() { this(new ArrayList<>()); }

    public ListTag(List<Tag> list) { this.list = new ArrayList<>(list); }

    @Override public byte getId() { return TAG_LIST; }

    @Override public ListTag copy() { return new ListTag(list.stream().map(Tag::copy).toList()); }

    @Override public Tag get(int i) { return list.get(i); }

    @Override public Tag set(int i, Tag tag) { return list.set(i, tag); }

    @Override public void add(int i, Tag tag) { list.add(i, tag); }

    @Override public Tag remove(int i) { return list.remove(i); }

    @Override public int size() { return list.size(); }

    public Optional<CompoundTag> getCompound(int i) { return i < size() && get(i) instanceof CompoundTag c ? Optional.of(c) : Optional.empty(); }

    public CompoundTag getCompoundOrEmpty(int i) { return getCompound(i).orElseGet(CompoundTag::new); }

    public int getIntOr(int i, int def) { return i < size() ? get(i).asNumber().map(Number::intValue).orElse(def) : def; }

    public double getDoubleOr(int i, double def) { return i < size() ? get(i).asNumber().map(Number::doubleValue).orElse(def) : def; }
}
