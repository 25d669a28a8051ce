// Stand-in for the game's registry key argument (net.minecraft), written from this mod's calls.
package net.minecraft.commands.arguments;
import com.mojang.brigadier.*;
import com.mojang.brigadier.arguments.*;
import com.mojang.brigadier.context.*;
import com.mojang.brigadier.exceptions.*;
import net.minecraft.commands.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.world.level.levelgen.structure.*;
/**
 * listSuggestions is not overridden, so this stub offers no completions; the game's argument
 * suggests the registry's entries.
 */
public record ResourceKeyArgument<T>(ResourceKey<? extends Registry<T>> registryKey) implements ArgumentType<ResourceKey<T>> {
    public static <T> ResourceKeyArgument<T> key(ResourceKey<? extends Registry<T>> registryKey) { return new ResourceKeyArgument<>(registryKey); }
    public static <T> Holder.Reference<T> resolveKey(CommandContext<CommandSourceStack> context, String name, ResourceKey<? extends Registry<T>> registryKey, String kind) throws CommandSyntaxException {
        ResourceKey<?> key = context.getArgument(name, ResourceKey.class);
        var found = key.cast(registryKey).flatMap(typed -> context.getSource().registryAccess().lookupOrThrow(registryKey).get(typed));
        if (found.isEmpty()) throw IdentifierArgument.error("There is no " + kind + " \"" + key.identifier() + "\"");
        return found.get();
    }
    public static Holder.Reference<Structure> getStructure(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException { return resolveKey(context, name, Registries.STRUCTURE, "structure"); }
    public ResourceKey<T> parse(StringReader reader) throws CommandSyntaxException { return ResourceKey.create(registryKey, IdentifierArgument.read(reader)); }
}
