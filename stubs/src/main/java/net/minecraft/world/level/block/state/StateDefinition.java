// Stand-in for the game's block state definition (net.minecraft), written from this mod's calls.
package net.minecraft.world.level.block.state;

import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiFunction;
import net.minecraft.world.level.block.state.properties.Property;

public final class StateDefinition<O, S> {
    private final O owner;
    private final Map<String, Property<?>> properties;
    private final BiFunction<O, Map<Property<?>, Comparable<?>>, S> factory;
    private final Map<Map<Property<?>, Comparable<?>>, S> states = new ConcurrentHashMap<>();

    private StateDefinition(O owner, Map<String, Property<?>> properties, BiFunction<O, Map<Property<?>, Comparable<?>>, S> factory) {
        this.owner = owner;
        this.properties = properties;
        this.factory = factory;
    }

    public Property<?> getProperty(String name) { return properties.get(name); }

    public S any() {
        var values = new LinkedHashMap<Property<?>, Comparable<?>>();
        properties.values().forEach(p -> values.put(p, p.getPossibleValues().getFirst()));
        return state(values);
    }

    public S state(Map<Property<?>, Comparable<?>> values) {
        // States are made lazily here; the game builds every combination when the definition is
        // created.
        return states.computeIfAbsent(Map.copyOf(values), v -> factory.apply(owner, Collections.unmodifiableMap(new LinkedHashMap<>(values))));
    }

    public static final class Builder<O, S> {
        private final O owner;
        private final Map<String, Property<?>> properties = new LinkedHashMap<>();

        public Builder(O owner) { this.owner = owner; }

        public Builder<O, S> add(Property<?>... added) {
            // A repeated name silently replaces the earlier property here; the game's builder
            // throws.
            for (var p : added) properties.put(p.getName(), p);
            return this;
        }

        public StateDefinition<O, S> create(BiFunction<O, Map<Property<?>, Comparable<?>>, S> factory) {
            return new StateDefinition<>(owner, properties, factory);
        }
    }
}
