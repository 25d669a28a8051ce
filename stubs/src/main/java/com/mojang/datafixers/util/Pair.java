// Stand-in for the codec library's pair (com.mojang.datafixers), written from this mod's calls.
package com.mojang.datafixers.util;
import java.util.function.*;
/**
 * Record toString here, unlike the library's (first, second) form.
 */
public record Pair<F, S>(F first, S second) {
    public static <F, S> Pair<F, S> of(F first, S second) { return new Pair<>(first, second); }
    public F getFirst() { return first; }
    public S getSecond() { return second; }
    public <F2> Pair<F2, S> mapFirst(Function<? super F, ? extends F2> f) { return of(f.apply(first), second); }
}
