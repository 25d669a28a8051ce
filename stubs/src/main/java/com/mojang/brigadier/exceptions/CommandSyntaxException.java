// Stand-in for the command library's syntax error (com.mojang.brigadier), written from this mod's calls.
package com.mojang.brigadier.exceptions;
import com.mojang.brigadier.*;
public class CommandSyntaxException extends Exception {
    private final Message message;
    private final String input;
    private final int cursor;
    public CommandSyntaxException(Message message, String input, int cursor) {
        super(message.getString(), null, false, false);
        this.message = message;
        this.input = input;
        this.cursor = cursor;
    }
    public Message getRawMessage() { return message; }
    public int getCursor() { return cursor; }
    /**
     * The library gives null for a negative cursor and clamps one past the input's end; not here.
     */
    public String getContext() { return input == null ? null : (cursor > 10 ? "..." : "") + input.substring(Math.max(0, cursor - 10), cursor) + "<--[HERE]"; }
    public String getMessage() { return message.getString() + (input == null ? "" : " at position " + cursor + ": " + getContext()); }
}
