// Stand-in for the command library's dispatcher (com.mojang.brigadier), written from this mod's calls.
package com.mojang.brigadier;
import com.mojang.brigadier.builder.*;
import com.mojang.brigadier.context.*;
import com.mojang.brigadier.exceptions.*;
import com.mojang.brigadier.tree.*;
import java.util.*;
public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, null, s -> true, null);
    private record Parse<S>(CommandNode<S> node, Map<String, Object> args, int cursor, CommandSyntaxException error) {
    }
    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return root.getChild(node.getName());
    }
    /**
     * This stub parses and runs in one call and never looks at redirects or forks, which
     * Brigadier's dispatcher follows.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Parse<S> parse = parse(root, reader, Map.of(), source);
        reader.setCursor(parse.cursor);
        if (parse.error != null) throw parse.error;
        if (!reader.canRead() && parse.node.getCommand() != null) return parse.node.getCommand().run(new CommandContext<>(source, input, parse.args));
        throw reader.error(parse.node == root || !reader.canRead() ? "Unknown or incomplete command" : "Incorrect argument for command");
    }
    private Parse<S> parse(CommandNode<S> node, StringReader reader, Map<String, Object> args, S source) {
        Parse<S> best = new Parse<>(node, args, reader.getCursor(), null);
        if (!reader.canRead()) return best;
        CommandNode<S> literal = node.getChild(reader.getRemaining().split(" ", 2)[0]);
        boolean isLiteral = literal != null && literal.isLiteral();
        for (CommandNode<S> child : isLiteral ? List.of(literal) : node.getChildren()) {
            if (child.isLiteral() != isLiteral || !child.canUse(source)) continue;
            StringReader next = new StringReader(reader);
            Map<String, Object> nextArgs = new HashMap<>(args);
            try {
                Object value = child.parse(next);
                if (!child.isLiteral()) nextArgs.put(child.getName(), value);
                if (next.canRead() && next.peek() != ' ') throw next.error("Expected whitespace to end one argument, but found trailing data");
            } catch (CommandSyntaxException e) {
                if (best.cursor == reader.getCursor() && best.error == null) best = new Parse<>(node, args, reader.getCursor(), e);
                continue;
            }
            if (next.canRead()) next.skip();
            Parse<S> sub = parse(child, next, nextArgs, source);
            if (sub.cursor == reader.getString().length() && sub.error == null && sub.node.getCommand() != null) return sub;
            if (sub.cursor > best.cursor || sub.cursor == best.cursor && sub.error != null && best.error == null) best = sub;
        }
        return best;
    }
}
