// Stand-in for NeoForge's data map merger: joins the values of one entry from several data packs.
package net.neoforged.neoforge.registries.datamaps;

import java.util.ArrayList;
import java.util.List;

@FunctionalInterface
public interface DataMapValueMerger<R, T> {
    T merge(T first, T second);

    /** The later pack replaces the earlier one. */
    static <R, T> DataMapValueMerger<R, T> defaultMerger() {
        return (first, second) -> second;
    }

    static <R, T> DataMapValueMerger<R, List<T>> listMerger() {
        return (first, second) -> {
            List<T> joined = new ArrayList<>(first);
            joined.addAll(second);
            return joined;
        };
    }
}
