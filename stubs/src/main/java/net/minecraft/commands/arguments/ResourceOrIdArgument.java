// Stand-in for the game's id-or-inline argument (net.minecraft), written from this mod's calls.
package net.minecraft.commands.arguments;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.datafixers.util.Either;
import com.mojang.serialization.JsonOps;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.storage.loot.LootTable;

/**
 * A loot table given by id (looked up when the command runs) or written inline as JSON and
 * decoded at once: the inline holder (left) or the key (right).
 */
public record ResourceOrIdArgument(CommandBuildContext context) implements ArgumentType<Either<Holder<LootTable>, ResourceKey<LootTable>>> {
    public static ResourceOrIdArgument lootTable(CommandBuildContext context) { return new ResourceOrIdArgument(context); }

    /** The inline table, or the server's loot table with the given id. */
    @SuppressWarnings("unchecked")
    public static Holder<LootTable> getLootTable(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        Either<Holder<LootTable>, ResourceKey<LootTable>> value = context.getArgument(name, Either.class);
        if (value.left().isPresent()) return value.left().get();
        ResourceKey<LootTable> key = value.right().orElseThrow();
        var tables = context.getSource().getServer().reloadableRegistries();
        if (!tables.getKeys(Registries.LOOT_TABLE).contains(key.identifier())) throw IdentifierArgument.error("Unknown loot table '" + key.identifier() + "'");
        return new Holder.Reference<>(key, tables.getLootTable(key));
    }

    /** Inline JSON runs from an opening brace or bracket to the first closing one that ends valid JSON. */
    @Override
    public Either<Holder<LootTable>, ResourceKey<LootTable>> parse(StringReader reader) throws CommandSyntaxException {
        if (!reader.canRead() || reader.peek() != '{' && reader.peek() != '[') return Either.right(ResourceKey.create(Registries.LOOT_TABLE, IdentifierArgument.read(reader)));
        String text = reader.getString();
        for (int end = reader.getCursor() + 1; end <= text.length(); end++) {
            if ("}]".indexOf(text.charAt(end - 1)) < 0) continue;
            JsonElement json;
            try {
                json = JsonParser.parseString(text.substring(reader.getCursor(), end));
            } catch (RuntimeException e) {
                continue;
            }
            var table = LootTable.DIRECT_CODEC.parse(context.registries().createSerializationContext(JsonOps.INSTANCE), json)
                    .getOrThrow(error -> reader.error("Invalid inline loot table: " + error));
            reader.setCursor(end);
            return Either.left(Holder.direct(table));
        }
        throw reader.error("Unclosed inline loot table");
    }
}
