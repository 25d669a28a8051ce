// Stand-in for the game's id-or-inline argument (net.minecraft), written from this mod's calls.
package net.minecraft.commands.arguments;
import com.google.gson.*;
import com.mojang.brigadier.*;
import com.mojang.brigadier.arguments.*;
import com.mojang.brigadier.context.*;
import com.mojang.brigadier.exceptions.*;
import com.mojang.datafixers.util.*;
import com.mojang.serialization.*;
import net.minecraft.commands.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.world.level.storage.loot.*;
public record ResourceOrIdArgument(CommandBuildContext context) implements ArgumentType<Either<Holder<LootTable>, ResourceKey<LootTable>>> {
    public static ResourceOrIdArgument lootTable(CommandBuildContext context) { return new ResourceOrIdArgument(context); }
    public static Holder<LootTable> getLootTable(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        Either<Holder<LootTable>, ResourceKey<LootTable>> value = context.getArgument(name, Either.class);
        if (value.left().isPresent()) return value.left().get();
        ResourceKey<LootTable> key = value.right().orElseThrow();
        var tables = context.getSource().getServer().reloadableRegistries();
        if (!tables.getKeys(Registries.LOOT_TABLE).contains(key.identifier())) throw IdentifierArgument.error("Unknown loot table '" + key.identifier() + "'");
        return new Holder.Reference<>(key, tables.getLootTable(key));
    }
    /**
     * Inline tables are read as JSON, trying each closing brace or bracket in turn until the text
     * up to it parses; the game reads inline values as SNBT instead.
     */
    public Either<Holder<LootTable>, ResourceKey<LootTable>> parse(StringReader reader) throws CommandSyntaxException {
        if (!reader.canRead() || reader.peek() != '{' && reader.peek() != '[') return Either.right(ResourceKey.create(Registries.LOOT_TABLE, IdentifierArgument.read(reader)));
        String text = reader.getString();
        for (int end = reader.getCursor() + 1; end <= text.length(); end++) {
            if ("}]".indexOf(text.charAt(end - 1)) < 0) continue;
            JsonElement json;
            try {
                json = JsonParser.parseString(text.substring(reader.getCursor(), end));
            } catch (RuntimeException e) { continue; }
            var table = LootTable.DIRECT_CODEC.parse(context.registries().createSerializationContext(JsonOps.INSTANCE), json).getOrThrow(error -> reader.error("Invalid inline loot table: " + error));
            reader.setCursor(end);
            return Either.left(Holder.direct(table));
        }
        throw reader.error("Unclosed inline loot table");
    }
}
