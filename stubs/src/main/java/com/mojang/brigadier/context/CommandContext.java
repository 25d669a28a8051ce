// Stand-in for the command library's parse context (com.mojang.brigadier), written from this mod's calls.
package com.mojang.brigadier.context;
import java.util.*;
public record CommandContext<S>(S getSource, String getInput, Map<String, Object> arguments) {
    public <V> V getArgument(String name, Class<V> type) {
        Object value = arguments.get(name);
        if (value == null) throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        // A value of the wrong type throws ClassCastException here, unlike the library's
        // IllegalArgumentException.
        return type.cast(value);
    }
}
