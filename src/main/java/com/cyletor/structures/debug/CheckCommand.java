/*
 * Builds the check subcommand. It resolves a namespace's structures on the server thread, runs
 * StructureCheck on the background executor, then reports on the server thread. Every problem goes
 * to the log. Chat gets a summary, the skipped counts, at most SHOWN_PROBLEMS problems and then
 * how many more there were.
 */
package com.cyletor.structures.debug;

import com.cyletor.structures.util.ASLog;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Util;

/** Command {@code check}: looks through every structure of a namespace for broken references. */
public final class CheckCommand {
    /** Problems past this many are only written to the log. */
    private static final int SHOWN_PROBLEMS = 10;

    private CheckCommand() {}

    /**
     * The namespace is read as a single word, so it ends at the first space.
     */
    static LiteralArgumentBuilder<CommandSourceStack> check() {
        return Commands.literal("check")
                .then(Commands.argument("namespace", StringArgumentType.word())
                        .executes(CheckCommand::check));
    }

    /**
     * Returns the number of structures queued, at once and before the check has run, so the result
     * says nothing about problems found.
     */
    private static int check(CommandContext<CommandSourceStack> command) {
        var source = command.getSource();
        var level = source.getLevel();
        var namespace = StringArgumentType.getString(command, "namespace");
        // Resolved on the server thread, so an unknown or empty namespace fails at once instead of
        // in the background.
        var structures = StructureCheck.structures(level, namespace);
        if (structures.isEmpty()) {
            source.sendFailure(Component.translatable(Keys.NONE, namespace));
            return 0;
        }
        source.sendSuccess(() -> Component.translatable(Keys.STARTED, structures.size()), false);
        // whenCompleteAsync with the server as executor brings the reply back onto the server
        // thread, where chat messages are sent.
        CompletableFuture.supplyAsync(() -> StructureCheck.check(level, structures), Util.backgroundExecutor())
                .whenCompleteAsync((report, error) -> {
                    // A throw inside StructureCheck.check arrives wrapped in a
                    // CompletionException, so the chat text shows that wrapper's name before the
                    // cause.
                    if (error != null) {
                        ASLog.error("structure check failed", error);
                        source.sendFailure(Component.translatable(Keys.FAILED, error.toString()));
                        return;
                    }
                    var problems = report.problems();
                    problems.forEach(problem -> ASLog.warn("{} {}: {}", problem.subject(), problem.id(), problem.detail().getString()));
                    source.sendSuccess(() -> problems.isEmpty()
                            ? Component.translatable(Keys.CLEAN, report.structures(), report.templates())
                            : Component.translatable(Keys.SUMMARY, report.structures(), report.templates(), problems.size()), false);
                    if (!report.skipped().isEmpty()) {
                        // Each skipped type with its count, for example {a=2, b=1} gives "a 2, b
                        // 1", and the sum below gives 3.
                        var types = report.skipped().entrySet().stream().map(entry -> entry.getKey() + " " + entry.getValue()).collect(Collectors.joining(", "));
                        int skipped = report.skipped().values().stream().mapToInt(Integer::intValue).sum();
                        source.sendSuccess(() -> Component.translatable(Keys.SKIPPED, skipped, types), false);
                    }
                    // Only the first SHOWN_PROBLEMS are described; with 14 problems, 10 are shown
                    // and then a line saying 4 more.
                    problems.stream().limit(SHOWN_PROBLEMS).forEach(problem -> source.sendSuccess(problem::describe, false));
                    if (problems.size() > SHOWN_PROBLEMS) {
                        source.sendSuccess(() -> Component.translatable(Keys.MORE, problems.size() - SHOWN_PROBLEMS), false);
                    }
                }, source.getServer());
        return structures.size();
    }

    /**
     * Translation keys of the check messages; a key without a translation shows up raw in chat.
     */
    public static final class Keys {
        public static final String STARTED = "commands.cyletor_structures.check.started";
        public static final String NONE = "commands.cyletor_structures.check.none";
        public static final String FAILED = "commands.cyletor_structures.check.failed";
        public static final String CLEAN = "commands.cyletor_structures.check.clean";
        public static final String SUMMARY = "commands.cyletor_structures.check.summary";
        public static final String SKIPPED = "commands.cyletor_structures.check.skipped";
        public static final String MORE = "commands.cyletor_structures.check.more";

        private Keys() {}
    }
}
