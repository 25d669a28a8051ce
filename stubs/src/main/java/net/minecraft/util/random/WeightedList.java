// Stand-in for the game's weighted list (net.minecraft), written from this mod's calls.
package net.minecraft.util.random;

import java.util.List;
import java.util.Optional;
import net.minecraft.util.RandomSource;

/** Values drawn with probability proportional to their weights. */
public record WeightedList<E>(List<Weighted<E>> unwrap) {
    public WeightedList {
        unwrap = List.copyOf(unwrap);
    }

    public static <E> WeightedList<E> of() { return new WeightedList<>(List.of()); }

    public boolean isEmpty() { return unwrap.isEmpty(); }

    public Optional<E> getRandom(RandomSource random) {
        int total = unwrap.stream().mapToInt(Weighted::weight).sum();
        if (total == 0) return Optional.empty();
        int pick = random.nextInt(total);
        for (Weighted<E> item : unwrap) if ((pick -= item.weight()) < 0) return Optional.of(item.value());
        return Optional.empty();
    }
}
