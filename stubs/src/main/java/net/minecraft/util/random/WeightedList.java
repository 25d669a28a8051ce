// Stand-in for the game's weighted list (net.minecraft), written from this mod's calls.
package net.minecraft.util.random;
import java.util.*;
public record WeightedList<E>(List<Weighted<E>> unwrap) {
    public WeightedList { unwrap = List.copyOf(unwrap); }
    public static <E> WeightedList<E> of() { return new WeightedList<>(List.of()); }
    public boolean isEmpty() { return unwrap.isEmpty(); }
}
