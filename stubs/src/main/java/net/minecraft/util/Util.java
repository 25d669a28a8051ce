// Stand-in for the game's general helpers (net.minecraft), written from this mod's calls.
package net.minecraft.util;
import java.util.*;
import java.util.concurrent.*;
import net.minecraft.resources.*;
public interface Util {
    /**
     * Runs tasks inline, unlike the game's worker pool.
     */
    static Executor backgroundExecutor() { return Runnable::run; }
    static <T> void shuffle(List<T> list, RandomSource random) {
        for (int i = list.size(); i > 1; i--) list.set(i - 1, list.set(random.nextInt(i), list.get(i - 1)));
    }
    static String makeDescriptionId(String type, Identifier id) { return id == null ? type + ".unregistered_sadface" : id.toLanguageKey(type); }
}
