// Stand-in for the game's enum block state property (net.minecraft), written from this mod's calls.
package net.minecraft.world.level.block.state.properties;

import java.util.*;
import java.util.function.Predicate;
import net.minecraft.util.StringRepresentable;

public final class EnumProperty<E extends Enum<E> & StringRepresentable> extends Property<E> {
    private final List<E> values;

    private EnumProperty(String name, List<E> values) {
        super(name);
        this.values = values;
    }

    public static <E extends Enum<E> & StringRepresentable> EnumProperty<E> create(String name, Class<E> type, Predicate<E> filter) {
        // Accepts an empty list, unlike the game, which throws when the filter leaves no values.
        return new EnumProperty<>(name, Arrays.stream(type.getEnumConstants()).filter(filter).toList());
    }

    @Override public List<E> getPossibleValues() { return values; }
    @Override public String getName(E value) { return value.getSerializedName(); }
}
