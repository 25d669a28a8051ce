// Stand-in for the command library's literal builder (com.mojang.brigadier), written from this mod's calls.
package com.mojang.brigadier.builder;
import com.mojang.brigadier.tree.*;
public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    private final String literal;
    protected LiteralArgumentBuilder(String literal) { this.literal = literal; }
    public static <S> LiteralArgumentBuilder<S> literal(String name) { return new LiteralArgumentBuilder<>(name); }
    public CommandNode<S> build() { return withChildren(new CommandNode<>(literal, null, command, requirement, null)); }
}
