// Stand-in for the game's id argument (net.minecraft), written from this mod's calls.
package net.minecraft.commands.arguments;
import com.mojang.brigadier.*;
import com.mojang.brigadier.arguments.*;
import com.mojang.brigadier.context.*;
import com.mojang.brigadier.exceptions.*;
import net.minecraft.resources.*;
public class IdentifierArgument implements ArgumentType<Identifier> {
    public static IdentifierArgument id() { return new IdentifierArgument(); }
    public static Identifier getId(CommandContext<?> context, String name) { return context.getArgument(name, Identifier.class); }
    public static Identifier read(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        while (reader.canRead() && reader.peek() != ' ') reader.skip();
        // Reads every character up to the next space, where the game's reader stops at the first
        // character not allowed in an id.
        String text = reader.getString().substring(start, reader.getCursor());
        Identifier id = text.isEmpty() ? null : Identifier.tryParse(text);
        if (id != null) return id;
        reader.setCursor(start);
        throw reader.error("Invalid ID: " + text);
    }
    public Identifier parse(StringReader reader) throws CommandSyntaxException { return read(reader); }
    static CommandSyntaxException error(String message) { return new CommandSyntaxException(() -> message, null, -1); }
}
