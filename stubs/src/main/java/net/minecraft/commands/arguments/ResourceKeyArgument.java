// Stand-in for the game's registry key argument (net.minecraft), written from this mod's calls.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.levelgen.structure.Structure;

/** The id of an element of one registry; it is looked up when the command runs. */
public record ResourceKeyArgument<T>(ResourceKey<? extends Registry<T>> registryKey) implements ArgumentType<ResourceKey<T>> {
    public static <T> ResourceKeyArgument<T> key(ResourceKey<? extends Registry<T>> registryKey) { return new ResourceKeyArgument<>(registryKey); }

    /** The server's registry entry named by the argument; an error names the kind when there is none. */
    public static <T> Holder.Reference<T> resolveKey(CommandContext<CommandSourceStack> context, String name,
                                                      ResourceKey<? extends Registry<T>> registryKey, String kind) throws CommandSyntaxException {
        ResourceKey<?> key = context.getArgument(name, ResourceKey.class);
        var found = key.cast(registryKey).flatMap(typed -> context.getSource().registryAccess().lookupOrThrow(registryKey).get(typed));
        if (found.isEmpty()) throw IdentifierArgument.error("There is no " + kind + " \"" + key.identifier() + "\"");
        return found.get();
    }

    public static Holder.Reference<Structure> getStructure(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        return resolveKey(context, name, Registries.STRUCTURE, "structure");
    }

    @Override
    public ResourceKey<T> parse(StringReader reader) throws CommandSyntaxException {
        return ResourceKey.create(registryKey, IdentifierArgument.read(reader));
    }
}
