// Stand-in for the command library's suggestion builder (com.mojang.brigadier), written from this mod's calls.
package com.mojang.brigadier.suggestion;
import java.util.*;
import java.util.concurrent.*;
public record SuggestionsBuilder(String input, int start, TreeSet<String> result) {
    public SuggestionsBuilder(String input, int start) { this(input, start, new TreeSet<>()); }
    public String getRemaining() { return input.substring(start); }
    public String getRemainingLowerCase() { return getRemaining().toLowerCase(java.util.Locale.ROOT); }
    public SuggestionsBuilder suggest(String text) {
        if (!text.equals(getRemaining())) result.add(text);
        return this;
    }
    /**
     * The TreeSet sorts case-sensitively; the library sorts suggestions ignoring case.
     */
    public CompletableFuture<Suggestions> buildFuture() { return CompletableFuture.completedFuture(new Suggestions(start, List.copyOf(result))); }
}
