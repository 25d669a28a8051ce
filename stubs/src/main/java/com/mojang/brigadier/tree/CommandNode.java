// Stand-in for the command library's tree node (com.mojang.brigadier), written from this mod's calls.
package com.mojang.brigadier.tree;
import com.mojang.brigadier.*;
import com.mojang.brigadier.arguments.*;
import com.mojang.brigadier.exceptions.*;
import com.mojang.brigadier.suggestion.*;
import java.util.*;
import java.util.function.*;
public record CommandNode<S>(String getName, ArgumentType<?> type, Command<S> getCommand, Predicate<S> requirement, SuggestionProvider<S> suggestions, Map<String, CommandNode<S>> children) {
    public CommandNode(String name, ArgumentType<?> type, Command<S> command, Predicate<S> requirement, SuggestionProvider<S> suggestions) { this(name, type, command, requirement, suggestions, new LinkedHashMap<>()); }
    public boolean isLiteral() { return type == null; }
    public boolean canUse(S source) { return requirement.test(source); }
    public Collection<CommandNode<S>> getChildren() { return children.values(); }
    public CommandNode<S> getChild(String name) { return children.get(name); }
    public void addChild(CommandNode<S> node) {
        CommandNode<S> old = children.putIfAbsent(node.getName, node);
        if (old == null) return;
        // The library sets the command on the existing child in place; here that child is
        // replaced, so references already held keep the old command.
        if (node.getCommand != null) children.put(old.getName, old = new CommandNode<>(old.getName, old.type, node.getCommand, old.requirement, old.suggestions, old.children));
        node.getChildren().forEach(old::addChild);
    }
    public Object parse(StringReader reader) throws CommandSyntaxException {
        if (type != null) return type.parse(reader);
        if (!(reader.getRemaining() + " ").startsWith(getName + " ")) throw reader.error("Expected '" + getName + "'");
        reader.setCursor(reader.getCursor() + getName.length());
        return getName;
    }
}
