// Stand-in for the command library's node builder (com.mojang.brigadier), written from this mod's calls.
package com.mojang.brigadier.builder;
import com.mojang.brigadier.*;
import com.mojang.brigadier.tree.*;
import java.util.function.*;
public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final CommandNode<S> arguments = new CommandNode<>("", null, null, null, null);
    protected Command<S> command;
    protected Predicate<S> requirement = s -> true;
    private T self() { return (T) this; }
    public T then(ArgumentBuilder<S, ?> argument) { return then(argument.build()); }
    public T then(CommandNode<S> node) {
        arguments.addChild(node);
        return self();
    }
    public T executes(Command<S> command) {
        this.command = command;
        return self();
    }
    public T requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return self();
    }
    protected CommandNode<S> withChildren(CommandNode<S> node) {
        arguments.getChildren().forEach(node::addChild);
        return node;
    }
    public abstract CommandNode<S> build();
}
