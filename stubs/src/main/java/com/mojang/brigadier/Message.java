// Stand-in for the command library's message (com.mojang.brigadier), written from this mod's calls.
package com.mojang.brigadier;

/** A text an exception carries; chat components implement it. */
public interface Message {
    String getString();
}
