// Stand-in for the game's general helpers (net.minecraft), written from this mod's calls.
package net.minecraft.util;

import java.util.List;
import java.util.concurrent.Executor;
import net.minecraft.resources.Identifier;
import org.jspecify.annotations.Nullable;

/** General helpers. */
public final class Util {
    private Util() {}

    /**
     * The executor for background work. This stand-in runs each task at once on the calling thread,
     * so what it hands on to the server thread is queued before the command returns.
     */
    public static Executor backgroundExecutor() { return Runnable::run; }

    public static <T> void shuffle(List<T> list, RandomSource random) {
        for (int i = list.size(); i > 1; i--) list.set(i - 1, list.set(random.nextInt(i), list.get(i - 1)));
    }

    public static String makeDescriptionId(String type, @Nullable Identifier id) {
        return id == null ? type + ".unregistered_sadface" : id.toLanguageKey(type);
    }
}
