// Stand-in for NeoForge's data map merger: joins the values of one entry from several data packs.
package net.neoforged.neoforge.registries.datamaps;
import java.util.*;
public interface DataMapValueMerger<R, T> {
    /**
     * Gets only the two values here; NeoForge's merge also receives the registry and each value's
     * source.
     */
    T merge(T first, T second);
    static <R, T> DataMapValueMerger<R, List<T>> listMerger() {
        return (a, b) -> {
            List<T> j = new ArrayList<>(a);
            j.addAll(b);
            return j;
        };
    }
}
