// Stand-in for the command library's string reader (com.mojang.brigadier), written from this mod's calls.
package com.mojang.brigadier;
import com.mojang.brigadier.exceptions.*;
public class StringReader {
    private final String string;
    private int cursor;
    public StringReader(String string) { this.string = string; }
    public StringReader(StringReader other) {
        this(other.string);
        cursor = other.cursor;
    }
    public String getString() { return string; }
    public int getCursor() { return cursor; }
    public void setCursor(int cursor) { this.cursor = cursor; }
    public String getRemaining() { return string.substring(cursor); }
    public boolean canRead() { return cursor < string.length(); }
    public char peek() { return string.charAt(cursor); }
    public void skip() { cursor++; }
    public CommandSyntaxException error(String message) { return new CommandSyntaxException(() -> message, string, cursor); }
    public int readInt() throws CommandSyntaxException {
        // This stub's number scan accepts '+' but not '.', whereas Brigadier's accepts digits, '.'
        // and '-'.
        int start = cursor;
        while (canRead() && "0123456789+-".indexOf(peek()) >= 0) skip();
        String number = string.substring(start, cursor);
        try {
            return Integer.parseInt(number);
        } catch (NumberFormatException e) {
            cursor = start;
            throw error(number.isEmpty() ? "Expected integer" : "Invalid integer '" + number + "'");
        }
    }
    public String readUnquotedString() {
        int start = cursor;
        while (canRead() && (Character.isLetterOrDigit(peek()) && peek() < 128 || "_-.+".indexOf(peek()) >= 0)) skip();
        return string.substring(start, cursor);
    }
}
