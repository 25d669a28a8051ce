// Stand-in for the command library's syntax error (com.mojang.brigadier), written from this mod's calls.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

/** A command line that cannot be parsed or run; with the input, the message shows where it went wrong. */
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

    public String getInput() { return input; }

    public int getCursor() { return cursor; }

    /** Up to ten characters before the error, e.g. {@code ...es pieces x<--[HERE]}; null without input. */
    public String getContext() {
        return input == null ? null : (cursor > 10 ? "..." : "") + input.substring(Math.max(0, cursor - 10), cursor) + "<--[HERE]";
    }

    @Override
    public String getMessage() {
        return message.getString() + (input == null ? "" : " at position " + cursor + ": " + getContext());
    }
}
