// Stand-in for the command library's one-argument error type (com.mojang.brigadier), written from this mod's calls.
package com.mojang.brigadier.exceptions;
import com.mojang.brigadier.*;
import java.util.function.*;
public record DynamicCommandExceptionType(Function<Object, Message> function) {
    public CommandSyntaxException create(Object arg) { return new CommandSyntaxException(function.apply(arg), null, -1); }
}
