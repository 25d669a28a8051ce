// Stand-in for the game's item data component type (net.minecraft), written from this mod's calls (created by H4 for item stacks).
package net.minecraft.core.component;

/** The key of one kind of data a stack may carry, typed by the data; compared by identity. */
public final class DataComponentType<T> {
    private final String name;

    public DataComponentType(String name) { this.name = name; }

    @Override public String toString() { return name; }
}
