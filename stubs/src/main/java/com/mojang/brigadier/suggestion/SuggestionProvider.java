// Stand-in for the command library's suggestion provider (com.mojang.brigadier), written from this mod's calls.
package com.mojang.brigadier.suggestion;
import com.mojang.brigadier.context.*;
import java.util.concurrent.*;
public interface SuggestionProvider<S> {
    CompletableFuture<Suggestions> getSuggestions(CommandContext<S> context, SuggestionsBuilder builder);
}
