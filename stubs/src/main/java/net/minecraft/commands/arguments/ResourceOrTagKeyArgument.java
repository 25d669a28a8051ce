// Stand-in for the game's id-or-tag argument (net.minecraft), written from this mod's calls.
package net.minecraft.commands.arguments;
import com.mojang.brigadier.*;
import com.mojang.brigadier.arguments.*;
import com.mojang.brigadier.context.*;
import com.mojang.brigadier.exceptions.*;
import com.mojang.datafixers.util.*;
import java.util.*;
import java.util.function.*;
import net.minecraft.commands.*;
import net.minecraft.core.*;
import net.minecraft.resources.*;
import net.minecraft.tags.*;
/**
 * listSuggestions is not overridden, so no ids or tags are offered as completions, unlike the
 * game's argument.
 */
public record ResourceOrTagKeyArgument<T>(ResourceKey<? extends Registry<T>> registryKey) implements ArgumentType<ResourceOrTagKeyArgument.Result<T>> {
    public static <T> ResourceOrTagKeyArgument<T> resourceOrTagKey(ResourceKey<? extends Registry<T>> registryKey) { return new ResourceOrTagKeyArgument<>(registryKey); }
    public static <T> Result<T> getResourceOrTagKey(CommandContext<CommandSourceStack> context, String name, ResourceKey<Registry<T>> registryKey, DynamicCommandExceptionType error) throws CommandSyntaxException {
        Result<?> result = context.getArgument(name, Result.class);
        return result.cast(registryKey).orElseThrow(() -> error.create(result.asPrintable()));
    }
    public Result<T> parse(StringReader reader) throws CommandSyntaxException {
        boolean tag = reader.canRead() && reader.peek() == '#';
        if (tag) reader.skip();
        var id = IdentifierArgument.read(reader);
        return new Result<>(tag ? Either.right(TagKey.create(registryKey, id)) : Either.left(ResourceKey.create(registryKey, id)));
    }
    /**
     * One record over an Either covers both cases here; the game uses separate resource and tag
     * result records.
     */
    public record Result<T>(Either<ResourceKey<T>, TagKey<T>> unwrap) implements Predicate<Holder<T>> {
        public <E> Optional<Result<E>> cast(ResourceKey<? extends Registry<E>> registryKey) {
            return unwrap.map(key -> key.cast(registryKey).map(k -> new Result<>(Either.left(k))), tag -> tag.cast(registryKey).map(t -> new Result<>(Either.right(t))));
        }
        public String asPrintable() { return unwrap.map(key -> key.identifier().toString(), tag -> "#" + tag.location()); }
        public boolean test(Holder<T> holder) { return unwrap.map(holder::is, holder::is); }
    }
}
