// Stand-in for the game's id-or-tag argument (net.minecraft), written from this mod's calls.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.datafixers.util.Either;
import java.util.Optional;
import java.util.function.Predicate;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

/** The id of one registry element, or {@code #id} of a tag; the result matches the holders it names. */
public record ResourceOrTagKeyArgument<T>(ResourceKey<? extends Registry<T>> registryKey) implements ArgumentType<ResourceOrTagKeyArgument.Result<T>> {
    public static <T> ResourceOrTagKeyArgument<T> resourceOrTagKey(ResourceKey<? extends Registry<T>> registryKey) {
        return new ResourceOrTagKeyArgument<>(registryKey);
    }

    /** The parsed argument if it was parsed for this registry, else the error given its printable form. */
    public static <T> Result<T> getResourceOrTagKey(CommandContext<CommandSourceStack> context, String name,
                                                    ResourceKey<Registry<T>> registryKey, DynamicCommandExceptionType error) throws CommandSyntaxException {
        Result<?> result = context.getArgument(name, Result.class);
        return result.cast(registryKey).orElseThrow(() -> error.create(result.asPrintable()));
    }

    @Override
    public Result<T> parse(StringReader reader) throws CommandSyntaxException {
        boolean tag = reader.canRead() && reader.peek() == '#';
        if (tag) reader.skip();
        var id = IdentifierArgument.read(reader);
        return new Result<>(tag ? Either.right(TagKey.create(registryKey, id)) : Either.left(ResourceKey.create(registryKey, id)));
    }

    /** A key or a tag key; it tests whether a holder is that element or in that tag. */
    public record Result<T>(Either<ResourceKey<T>, TagKey<T>> unwrap) implements Predicate<Holder<T>> {
        public <E> Optional<Result<E>> cast(ResourceKey<? extends Registry<E>> registryKey) {
            return unwrap.map(key -> key.cast(registryKey).map(k -> new Result<>(Either.left(k))),
                    tag -> tag.cast(registryKey).map(t -> new Result<>(Either.right(t))));
        }

        /** {@code ns:path} for a key, {@code #ns:path} for a tag. */
        public String asPrintable() { return unwrap.map(key -> key.identifier().toString(), tag -> "#" + tag.location()); }

        @Override public boolean test(Holder<T> holder) { return unwrap.map(holder::is, holder::is); }
    }
}
