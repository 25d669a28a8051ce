/*
 * Wraps a java.util.logging logger and fills {} placeholders from the arguments before logging.
 * The Throwable overload passes its message through unformatted.
 */
package com.cyletor.structures.util;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The mod's log, with SLF4J-style {@code {}} placeholders.
 */
public final class ASLog {
    private static final Logger LOGGER = Logger.getLogger("cyletor_structures");

    private ASLog() {}

    public static void warn(String format, Object... args) {
        log(Level.WARNING, format, args);
    }

    public static void error(String format, Object... args) {
        log(Level.SEVERE, format, args);
    }

    public static void error(String message, Throwable error) {
        LOGGER.log(Level.SEVERE, message, error);
    }

    private static void log(Level level, String format, Object... args) {
        // Skips all string building when the level is switched off.
        if (!LOGGER.isLoggable(level)) return;
        StringBuilder out = new StringBuilder();
        int used = 0;
        int from = 0;
        // Each {} takes the next argument in order, and the loop stops when the arguments run out.
        // So "a {} b {}" with the single argument 1 logs "a 1 b {}", and any extra arguments are
        // dropped.
        for (int at; (at = format.indexOf("{}", from)) >= 0 && used < args.length; from = at + 2) {
            out.append(format, from, at).append(args[used++]);
        }
        LOGGER.log(level, out.append(format.substring(from)).toString());
    }
}
