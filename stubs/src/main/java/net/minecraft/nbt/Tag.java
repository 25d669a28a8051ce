// Stand-in for the game's NBT tag (net.minecraft), written from this mod's calls.
package net.minecraft.nbt;
import java.util.*;
public interface Tag {
    byte TAG_END = 0, TAG_BYTE = 1, TAG_SHORT = 2, TAG_INT = 3, TAG_LONG = 4, TAG_FLOAT = 5, TAG_DOUBLE = 6, TAG_BYTE_ARRAY = 7, TAG_STRING = 8, TAG_LIST = 9, TAG_COMPOUND = 10, TAG_INT_ARRAY = 11, TAG_LONG_ARRAY = 12;
    byte getId();
    /**
     * Returns this same tag, while the game's compound and list tags return a new copy.
     */
    default Tag copy() { return this; }
    default Optional<String> asString() { return this instanceof StringTag s ? Optional.of(s.value()) : Optional.empty(); }
    default Optional<Number> asNumber() { return this instanceof NumericTag n ? Optional.of(n.box()) : Optional.empty(); }
}
