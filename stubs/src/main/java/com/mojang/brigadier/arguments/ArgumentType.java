// Stand-in for the command library's argument type (com.mojang.brigadier), written from this mod's calls.
package com.mojang.brigadier.arguments;
import com.mojang.brigadier.*;
import com.mojang.brigadier.exceptions.*;
public interface ArgumentType<T> {
    T parse(StringReader reader) throws CommandSyntaxException;
}
