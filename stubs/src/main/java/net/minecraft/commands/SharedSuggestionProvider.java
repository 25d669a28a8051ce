// Stand-in for the game's suggestion helpers (net.minecraft), written from this mod's calls.
package net.minecraft.commands;
import com.mojang.brigadier.suggestion.*;
import java.util.concurrent.*;
import java.util.stream.*;
import net.minecraft.resources.*;
public interface SharedSuggestionProvider {
    static CompletableFuture<Suggestions> suggestResource(Stream<Identifier> ids, SuggestionsBuilder builder) {
        String typed = builder.getRemainingLowerCase();
        // Only whole prefixes match in this stub; the game also matches typed text at word breaks
        // inside an id.
        ids.filter(id -> id.toString().startsWith(typed) || id.getNamespace().equals(Identifier.DEFAULT_NAMESPACE) && id.getPath().startsWith(typed)).forEach(id -> builder.suggest(id.toString()));
        return builder.buildFuture();
    }
}
