/*
 * Sends command reports to chat and keeps long ones short. `send` posts a summary with a copy
 * button that puts the whole TSV on the clipboard, then any extra lines and the first
 * `SHOWN_LINES` report lines. The remaining lines are stored under a new report id in the shared
 * `HIDDEN_LINES` map, and a clickable message runs the `more` subcommand, which sends and drops
 * them. The other helpers turn `Counts` into two-decimal averages and percentages, and into hover
 * text plus TSV rows ordered by descending total.
 */
package com.cyletor.structures.debug;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;

/** Sends reports to chat: shows the first lines and keeps the rest for the {@code more} command, while the full report can be copied. */
public final class ChatReport {
    /**
     * Example: a 25-line report shows 10 lines, stores 15 and its more message reports 15.
     */
    static final int SHOWN_LINES = 10;
    private static final int KEPT_REPORTS = 16;

    // only the most recent reports are kept
    private static final Map<Integer, List<Component>> HIDDEN_LINES = new LinkedHashMap<>() {
        // Called after each put, so storing a 17th report evicts the oldest one; a click on an
        // evicted report's link then gets the GONE message.
        @Override protected boolean removeEldestEntry(Map.Entry<Integer, List<Component>> eldest) {
            return size() > KEPT_REPORTS;
        }
    };
    /**
     * Ids only grow, so an evicted id is never handed out again while the counter increases.
     */
    private static int nextReport;

    private ChatReport() {}

    /**
     * The link built in `send` runs `moreCommand + " more " + id`, so this node has to sit under
     * the command whose text is passed as `moreCommand`.
     */
    static LiteralArgumentBuilder<CommandSourceStack> more() {
        return Commands.literal("more")
                .then(Commands.argument("report", IntegerArgumentType.integer(0))
                        .executes(command -> more(command.getSource(), IntegerArgumentType.getInteger(command, "report"))));
    }

    static void send(CommandSourceStack source,
                     MutableComponent summary, List<Component> extraLines, List<Component> lines,
                     String tsv, String moreCommand) {
        var copy = Component.translatable(Keys.COPY)
                .withStyle(style -> style.withColor(ChatFormatting.GREEN)
                        .withClickEvent(new ClickEvent.CopyToClipboard(tsv))
                        .withHoverEvent(new HoverEvent.ShowText(Component.translatable(Keys.COPY_HOVER))));
        // The copy button carries the full `tsv`, including lines that are held back.
        source.sendSuccess(() -> summary.append(" ").append(copy), false);
        extraLines.forEach(line -> source.sendSuccess(() -> line, false));

        lines.stream().limit(SHOWN_LINES).forEach(line -> source.sendSuccess(() -> line, false));
        if (lines.size() > SHOWN_LINES) {
            // An id is taken only when the report overflows; shorter reports store nothing.
            var report = nextReport++;
            // `subList` is a view on the caller's list, so it is copied before being kept.
            HIDDEN_LINES.put(report, List.copyOf(lines.subList(SHOWN_LINES, lines.size())));

            source.sendSuccess(() -> Component.translatable(Keys.MORE, lines.size() - SHOWN_LINES)
                    .withStyle(style -> style.withColor(ChatFormatting.GREEN).withClickEvent(
                            new ClickEvent.RunCommand(moreCommand + " more " + report))), false);
        }
    }

    private static int more(CommandSourceStack source, int report) {
        // Removing instead of reading makes each stored report one-shot: a second click gets the
        // GONE failure and a result of 0, otherwise the result is the number of lines sent.
        var lines = HIDDEN_LINES.remove(report);
        if (lines == null) {
            source.sendFailure(Component.translatable(Keys.GONE));
            return 0;
        }
        lines.forEach(line -> source.sendSuccess(() -> line, false));
        return lines.size();
    }

    /**
     * With `samples` zero, the double divisions give NaN or Infinity instead of throwing.
     */
    static MutableComponent line(LootStatsCommand.Counts counts, int samples, Object label) {
        return Component.translatable(Keys.LINE, average(counts, samples), label, percent(counts.samplesWith(), samples));
    }

    record Breakdown(MutableComponent hover, String tsv) {}

    /**
     * The sibling check adds newlines only between lines, never before the first. Example: key
     * gold, total 30, samples 10, samplesWith 4 gives the TSV row "gold\t3.00\t40.00".
     */
    static Breakdown breakdown(String header, List<Map.Entry<String, LootStatsCommand.Counts>> entries, int samples) {
        var hover = Component.empty();
        var tsv = new StringBuilder("\n").append(header).append('\n');
        for (var entry : entries) {
            if (!hover.getSiblings().isEmpty()) hover.append("\n");
            hover.append(line(entry.getValue(), samples, entry.getKey()));

            tsv.append(entry.getKey()).append('\t')
                    .append(average(entry.getValue(), samples)).append('\t')
                    .append(percent(entry.getValue().samplesWith(), samples)).append('\n');
        }
        return new Breakdown(hover, tsv.toString());
    }

    /**
     * The comparator is reversed, so the largest totals come first.
     */
    static <K> List<Map.Entry<K, LootStatsCommand.Counts>> sortedByTotal(Map<K, LootStatsCommand.Counts> counts) {
        return counts.entrySet().stream()
                .sorted(Map.Entry.<K, LootStatsCommand.Counts>comparingByValue(Comparator.comparingLong(LootStatsCommand.Counts::total)).reversed())
                .toList();
    }

    static String average(LootStatsCommand.Counts counts, int samples) {
        return format((double) counts.total() / samples);
    }

    static String percent(long part, int whole) {
        return format(100.0 * part / whole);
    }

    /**
     * `Locale.ROOT` keeps a dot as the decimal separator whatever the server locale is, so the TSV
     * stays uniform; 1/3 becomes "0.33".
     */
    static String format(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    public static final class Keys {
        public static final String COPY = "commands.cyletor_structures.report.copy";
        public static final String COPY_HOVER = "commands.cyletor_structures.report.copy_hover";
        public static final String MORE = "commands.cyletor_structures.report.more";
        public static final String GONE = "commands.cyletor_structures.report.gone";
        public static final String LINE = "commands.cyletor_structures.report.line";

        private Keys() {}
    }
}
