// Stand-in for the command library's message (com.mojang.brigadier), written from this mod's calls.
package com.mojang.brigadier;
public interface Message {
    String getString();
}
