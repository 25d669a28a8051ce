// Stand-in for the game's suggestion helpers (net.minecraft), written from this mod's calls.
package net.minecraft.commands;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;
import net.minecraft.resources.Identifier;

/** Completes typed text from a list of names or ids. */
public interface SharedSuggestionProvider {
    /** Suggests the names that start with the typed text, ignoring case. */
    static CompletableFuture<Suggestions> suggest(Stream<String> names, SuggestionsBuilder builder) {
        names.filter(name -> name.toLowerCase(java.util.Locale.ROOT).startsWith(builder.getRemainingLowerCase())).forEach(builder::suggest);
        return builder.buildFuture();
    }

    /** Suggests the ids whose full form, or path in the default namespace, starts with the typed text. */
    static CompletableFuture<Suggestions> suggestResource(Stream<Identifier> ids, SuggestionsBuilder builder) {
        String typed = builder.getRemainingLowerCase();
        ids.filter(id -> id.toString().startsWith(typed) || id.getNamespace().equals(Identifier.DEFAULT_NAMESPACE) && id.getPath().startsWith(typed))
                .forEach(id -> builder.suggest(id.toString()));
        return builder.buildFuture();
    }
}
