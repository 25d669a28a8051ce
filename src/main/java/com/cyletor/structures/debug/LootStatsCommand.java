/*
 * Registers a gamemaster-only debug command that estimates loot yields by repeated sampling. It
 * has three modes: a loot table rolled at the source position, structure layouts generated around
 * the source, and a single template placed at the source. Each mode turns every sample into a list
 * of item stacks. `sample` and `count` fold those lists into per-item totals, how many samples
 * held each item, and the fewest and most seen. `sendReport` then renders these as chat lines with
 * hovers, plus a tab-separated copy. The structure and template modes also tally loot sources per
 * sample. Structure layouts are generated on a background executor and reported back on the server
 * thread.
 */
package com.cyletor.structures.debug;

import com.cyletor.structures.util.ASLog;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Function;
import java.util.function.IntFunction;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.IdentifierArgument;
import net.minecraft.commands.arguments.ResourceOrIdArgument;
import net.minecraft.commands.arguments.ResourceOrTagKeyArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.RandomSource;
import net.minecraft.util.Util;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public final class LootStatsCommand {
    /**
     * Translation keys for every chat message this command sends, kept public so language entries
     * and other classes can refer to the same strings.
     */
    public static final class Keys {
        public static final String SUMMARY = "commands.cyletor_structures.loot_stats.summary";
        public static final String STRUCTURE_STARTED = "commands.cyletor_structures.loot_stats.structure_started";
        public static final String FAILED = "commands.cyletor_structures.loot_stats.failed";
        public static final String NO_LAYOUTS = "commands.cyletor_structures.loot_stats.no_layouts";
        public static final String STRUCTURE_SUMMARY = "commands.cyletor_structures.loot_stats.structure_summary";
        public static final String STRUCTURE_MIX = "commands.cyletor_structures.loot_stats.structure_mix";
        public static final String SOURCES = "commands.cyletor_structures.loot_stats.sources";
        public static final String CODE_PIECES = "commands.cyletor_structures.loot_stats.code_pieces";
        public static final String DATA_MARKERS = "commands.cyletor_structures.loot_stats.data_markers";
        public static final String RANGE_CHEST = "commands.cyletor_structures.loot_stats.range_chest";
        public static final String RANGE_STRUCTURE = "commands.cyletor_structures.loot_stats.range_structure";
        public static final String TEMPLATE_SUMMARY = "commands.cyletor_structures.loot_stats.template_summary";
        public static final String RANGE_TEMPLATE = "commands.cyletor_structures.loot_stats.range_template";
        public static final String UNKNOWN_TEMPLATE = "commands.cyletor_structures.loot_stats.unknown_template";

        private Keys() {
        }
    }

    /**
     * Raised by the template mode when the structure manager has no template for the given
     * identifier; the message receives that identifier.
     */
    private static final DynamicCommandExceptionType UNKNOWN_TEMPLATE = new DynamicCommandExceptionType(id -> Component.translatable(Keys.UNKNOWN_TEMPLATE, id));

    /**
     * The DEFAULT values apply when an argument is omitted, and the MAX values are the upper
     * bounds of the integer argument types in lootStats, each with a lower bound of 1.
     */
    private static final int DEFAULT_SAMPLES = 10_000;
    private static final int DEFAULT_TEMPLATE_SAMPLES = 1_000;
    private static final int MAX_SAMPLES = 100_000;
    private static final int DEFAULT_LAYOUTS = 100;
    private static final int MAX_LAYOUTS = 1_000;
    private static final int DEFAULT_RADIUS = 128;
    private static final int MAX_RADIUS = 16_384;

    private LootStatsCommand() {
    }

    /**
     * Requires gamemaster permission. Sample counts, radius and layout counts are limited to
     * between 1 and the maximums above, and the defaults apply when an argument is left out.
     */
    static LiteralArgumentBuilder<CommandSourceStack> lootStats(CommandBuildContext context) {
        // Every argument level has its own executes, so trailing arguments are optional. Because
        // layouts is nested under radius, a layout count can only be given together with an
        // explicit radius.
        return Commands.literal("loot_stats")
                .requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(Commands.literal("table")
                        .then(Commands.argument("loot_table", ResourceOrIdArgument.lootTable(context))
                                .executes(command -> table(command, DEFAULT_SAMPLES))
                                .then(Commands.argument("samples", IntegerArgumentType.integer(1, MAX_SAMPLES))
                                        .executes(command -> table(command, IntegerArgumentType.getInteger(command, "samples"))))))
                .then(Commands.literal("structure")
                        .then(Commands.argument("structure", ResourceOrTagKeyArgument.resourceOrTagKey(Registries.STRUCTURE))
                                .executes(command -> structure(command, DEFAULT_RADIUS, DEFAULT_LAYOUTS))
                                .then(Commands.argument("radius", IntegerArgumentType.integer(1, MAX_RADIUS))
                                        .executes(command -> structure(command, IntegerArgumentType.getInteger(command, "radius"), DEFAULT_LAYOUTS))
                                        .then(Commands.argument("layouts", IntegerArgumentType.integer(1, MAX_LAYOUTS))
                                                .executes(command -> structure(command,
                                                        IntegerArgumentType.getInteger(command, "radius"),
                                                        IntegerArgumentType.getInteger(command, "layouts")))))))
                .then(Commands.literal("template")
                        .then(Commands.argument("template", IdentifierArgument.id())
                                .suggests((command, builder) -> SharedSuggestionProvider.suggestResource(
                                        command.getSource().getServer().getStructureManager().listTemplates(),
                                        builder))
                                .executes(command -> template(command, DEFAULT_TEMPLATE_SAMPLES))
                                .then(Commands.argument("samples", IntegerArgumentType.integer(1, MAX_SAMPLES))
                                        .executes(command -> template(command, IntegerArgumentType.getInteger(command, "samples"))))))
                .then(ChatReport.more());
    }

    /**
     * Per-key totals across all samples: total is the summed count, samplesWith is how many
     * samples contained the key, min is the fewest in one sample (0 if any sample lacked it), and
     * max is the most in one sample.
     */
    record Counts(long total, int samplesWith, int min, int max) {
    }

    /**
     * samples is the number of rolls, empty is how many of them produced no items at all, and
     * items maps each item to its Counts.
     */
    record Stats(int samples, int empty, Map<Item, Counts> items) {
    }

    /**
     * Every roll uses the same params and random source and ignores the sample index, so the
     * results differ only through the advancing random state.
     */
    static Stats sample(LootTable table, LootParams params, int samples, RandomSource random) {
        return sample(samples, i -> table.getRandomItems(params, random));
    }

    /**
     * Stacks of the same item within one roll are merged before counting: a roll giving 16 and 5
     * of one item counts as 21 in that sample. Every per-sample map is kept until the end, so
     * memory grows with the sample count. A sample is counted as empty only when its merged map
     * has no entries.
     */
    static Stats sample(int samples, IntFunction<List<ItemStack>> roll) {
        var perSample = new ArrayList<Map<Item, Integer>>(samples);
        for (int sample = 0; sample < samples; sample++) {
            var counts = new HashMap<Item, Integer>();
            for (var stack : roll.apply(sample)) {
                counts.merge(stack.getItem(), stack.getCount(), Integer::sum);
            }
            perSample.add(counts);
        }
        int empty = (int) perSample.stream().filter(Map::isEmpty).count();
        return new Stats(samples, empty, count(perSample));
    }

    /**
     * Builds one Tally per key over all samples, then converts each to Counts. A key missing from
     * some sample gets min 0, because those samples held zero of it. For example, with three
     * samples {4}, {}, {2}: total 6, samplesWith 2, min 0 (2 < 3), max 4. With {4}, {1}, {2}
     * instead, min is 1.
     */
    static <K> Map<K, Counts> count(List<Map<K, Integer>> samples) {
        var tallies = new HashMap<K, Tally>();
        samples.forEach(sample -> sample.forEach((key, count) ->
                tallies.computeIfAbsent(key, o -> new Tally()).add(count)));
        var counts = new HashMap<K, Counts>();
        tallies.forEach((key, tally) -> counts.put(key, new Counts(tally.total, tally.samplesWith,
                tally.samplesWith < samples.size() ? 0 : tally.min, tally.max)));
        return counts;
    }

    /**
     * min starts at Integer.MAX_VALUE so the first add replaces it. total is a long because a sum
     * over up to MAX_SAMPLES samples can exceed the int range.
     */
    private static final class Tally {
        long total;
        int samplesWith;
        int min = Integer.MAX_VALUE;
        int max;

        void add(int count) {
            total += count;
            samplesWith++;
            min = Math.min(min, count);
            max = Math.max(max, count);
        }
    }

    /**
     * Rolls the chosen table with chest parameters at the source's block position. The table is
     * named "inline" when it was given as inline data rather than a registry key. The command
     * result is the number of distinct items seen.
     */
    private static int table(CommandContext<CommandSourceStack> command, int samples) throws CommandSyntaxException {
        var source = command.getSource();
        var table = ResourceOrIdArgument.getLootTable(command, "loot_table");
        var player = player(source);
        var params = chestParams(source, BlockPos.containing(source.getPosition()), player);
        // A forked random source keeps the sampling from drawing on the level's own random
        // sequence.
        var stats = sample(table.value(), params, samples, source.getLevel().getRandom().fork());
        var name = table.unwrapKey().map(key -> key.identifier().toString()).orElse("inline");
        var summary = Component.translatable(Keys.SUMMARY, name, samples,
                ChatReport.format(luck(player)), ChatReport.percent(stats.empty(), samples));
        sendReport(source, summary, List.of(), stats, "chest", Keys.RANGE_CHEST, "");
        return stats.items().size();
    }

    /**
     * Returns 1 as soon as the background task is queued, before any layout exists. The report
     * arrives later as separate chat messages.
     */
    private static int structure(CommandContext<CommandSourceStack> command, int radius, int count) throws CommandSyntaxException {
        var source = command.getSource();
        var level = source.getLevel();
        var structures = ResourceOrTagKeyArgument.getResourceOrTagKey(command, "structure", Registries.STRUCTURE, SpreadCommand.INVALID_STRUCTURE);
        var registry = level.registryAccess().lookupOrThrow(Registries.STRUCTURE);
        // The argument is either a single structure key or a tag. Either one must resolve in this
        // level's registry, or the same invalid-structure error is thrown as for an unparseable
        // argument.
        boolean exists = structures.unwrap().map(key -> registry.get(key).isPresent(), tag -> registry.get(tag).isPresent());
        if (!exists) {
            throw SpreadCommand.INVALID_STRUCTURE.create(structures.asPrintable());
        }
        var name = structures.asPrintable();
        var random = level.getRandom().fork();
        var center = ChunkPos.containing(BlockPos.containing(source.getPosition()));
        source.sendSuccess(() -> Component.translatable(Keys.STRUCTURE_STARTED, count, name, radius), false);
        // The layouts run on the background executor. The completion stage runs on the server's
        // executor, so messages are sent from the server thread. The forked random is used first
        // by layout generation and only afterwards by the report, never at the same time.
        CompletableFuture.supplyAsync(() -> StructureLoot.layouts(level, structures, center, radius, count, random), Util.backgroundExecutor())
                .whenCompleteAsync((layouts, error) -> {
                    // Any exception from layout generation is logged and reported as text instead
                    // of a report.
                    if (error != null) {
                        ASLog.error("structure loot stats failed", error);
                        source.sendFailure(Component.translatable(Keys.FAILED, error.toString()));
                    } else if (layouts.layouts().isEmpty()) {
                        source.sendFailure(Component.translatable(Keys.NO_LAYOUTS, name, radius));
                    } else {
                        structureReport(source, structures, name, layouts, random);
                    }
                }, source.getServer());
        return 1;
    }

    /**
     * The template's loot contents are collected once at the source position. Each sample is then
     * one draw from that collection, so samples cost a draw each rather than a new placement. The
     * command returns 1 whatever the outcome.
     */
    private static int template(CommandContext<CommandSourceStack> command, int samples) throws CommandSyntaxException {
        var source = command.getSource();
        var id = IdentifierArgument.getId(command, "template");
        var template = source.getServer().getStructureManager().get(id).orElseThrow(() -> UNKNOWN_TEMPLATE.create(id));
        var collected = StructureLoot.template(source.getLevel(), template, BlockPos.containing(source.getPosition()));
        var random = source.getLevel().getRandom().fork();
        var contents = IntStream.range(0, samples).mapToObj(i -> collected.draw(random)).toList();
        var luck = ChatReport.format(luck(player(source)));
        contentsReport(source, stats -> Component.translatable(Keys.TEMPLATE_SUMMARY,
                        id.toString(), samples, luck, ChatReport.percent(stats.empty(), samples)),
                List.of(), contents, "template", Keys.RANGE_TEMPLATE, random);
        return 1;
    }

    /**
     * A mix line is added only when the argument was a tag (the right side of the Either). It
     * counts layouts per structure id, most frequent first, for example "a 60, b 40", with "?" for
     * a structure that has no key. Percentages are per layout, and the summary shows
     * found.radius() rather than the requested radius.
     */
    private static void structureReport(CommandSourceStack source, ResourceOrTagKeyArgument.Result<Structure> structures,
                                        String name, StructureLoot.Layouts found, RandomSource random) {
        var layouts = found.layouts();
        var luck = ChatReport.format(luck(player(source)));
        var extraLines = new ArrayList<Component>();
        if (structures.unwrap().right().isPresent()) {
            var mix = layouts.stream()
                    .collect(Collectors.groupingBy(layout -> layout.structure().unwrapKey()
                            .map(key -> key.identifier().toString()).orElse("?"), Collectors.counting()))
                    .entrySet().stream()
                    .sorted(Map.Entry.<String, Long>comparingByValue().reversed())
                    .map(entry -> entry.getKey() + " " + entry.getValue())
                    .collect(Collectors.joining(", "));
            extraLines.add(Component.translatable(Keys.STRUCTURE_MIX, mix));
        }
        var samples = layouts.size();
        contentsReport(source, stats -> Component.translatable(Keys.STRUCTURE_SUMMARY,
                        name, samples, found.radius(), luck, ChatReport.percent(stats.empty(), samples)),
                extraLines, layouts.stream().map(StructureLoot.Layout::contents).toList(),
                "structure", Keys.RANGE_STRUCTURE, random);
    }

    /// The shared part of the structure and template reports: the drawn loot, and the breakdown of its sources.
    private static void contentsReport(CommandSourceStack source, Function<Stats, MutableComponent> summary,
                                       List<Component> extraLines, List<StructureLoot.Contents> contents,
                                       String per, String rangeKey, RandomSource random) {
        // Each Contents becomes one sample. Every container's loot table is rolled with chest
        // parameters at that container's own position, and every display's drops are added on top.
        // All of it shares one random source.
        var level = source.getLevel();
        var player = player(source);
        var lootTables = level.getServer().reloadableRegistries();
        var stats = sample(contents.size(), sample -> {
            var items = new ArrayList<ItemStack>();
            for (var container : contents.get(sample).containers()) {
                items.addAll(lootTables.getLootTable(container.lootTable())
                        .getRandomItems(chestParams(source, container.pos(), player), random));
            }
            for (var display : contents.get(sample).displays()) {
                items.addAll(display.drops(level, random));
            }
            return items;
        });

        // Each container counts once under its loot table id. Each display counts under its
        // equipment table id, or under its entity type id when it has no equipment table. A layout
        // with three chests using the same table therefore gives that table 3 in that sample.
        var sources = count(contents.stream().map(sample -> {
            Map<String, Integer> perSource = new HashMap<>();
            sample.containers().forEach(container -> perSource.merge(container.lootTable().identifier().toString(), 1, Integer::sum));
            sample.displays().forEach(display -> perSource.merge(
                    display.equipment().map(table -> table.identifier().toString())
                            .orElseGet(() -> BuiltInRegistries.ENTITY_TYPE.getKey(display.type()).toString()), 1, Integer::sum));
            return perSource;
        }).toList());

        // The extraLines are copied so the caller's list is not modified. The source breakdown is
        // shown only as hover text on the SOURCES line, and its tab-separated form is appended to
        // the report's export.
        var lines = new ArrayList<>(extraLines);
        var sortedSources = ChatReport.sortedByTotal(sources);
        var sourceBreakdown = ChatReport.breakdown(
                "loot source\tper " + per + "\tshare of " + per + "s",
                sortedSources, contents.size());
        lines.add(Component.translatable(Keys.SOURCES, sortedSources.size())
                .withStyle(style -> style.withUnderlined(true).withHoverEvent(new HoverEvent.ShowText(sourceBreakdown.hover()))));
        // These are averages over all contents; orElse(0) covers an empty list. A line is added
        // only when the average is above zero.
        double codePieces = contents.stream().mapToInt(StructureLoot.Contents::codePieces).average().orElse(0);
        if (codePieces > 0) {
            lines.add(Component.translatable(Keys.CODE_PIECES, ChatReport.format(codePieces), per));
        }
        double dataMarkers = contents.stream().mapToInt(StructureLoot.Contents::dataMarkers).average().orElse(0);
        if (dataMarkers > 0) {
            lines.add(Component.translatable(Keys.DATA_MARKERS, ChatReport.format(dataMarkers), per));
        }
        sendReport(source, summary.apply(stats), lines, stats, per, rangeKey, sourceBreakdown.tsv());
    }

    /**
     * Null when the command comes from a non-player source, such as the console or a command
     * block.
     */
    private static @Nullable Player player(CommandSourceStack source) {
        return source.getEntity() instanceof Player player ? player : null;
    }

    /**
     * Without a player, luck is reported as 0.
     */
    private static float luck(@Nullable Player player) {
        return player != null ? player.getLuck() : 0;
    }

    /**
     * The origin is the centre of the chest's block. Luck and THIS_ENTITY are set only for a
     * player source, so loot conditions that need an entity see none for other sources.
     */
    private static LootParams chestParams(CommandSourceStack source, BlockPos chest, @Nullable Player player) {
        var params = new LootParams.Builder(source.getLevel()).withParameter(LootContextParams.ORIGIN, Vec3.atCenterOf(chest));
        if (player != null) {
            params.withLuck(player.getLuck()).withParameter(LootContextParams.THIS_ENTITY, player);
        }
        return params.create(LootContextParamSets.CHEST);
    }

    /**
     * Items are listed in the reverse of ChatReport.sortedByTotal's order. Each item writes one
     * row matching the five header columns: id, average per sample, share of samples containing
     * it, fewest and most. Its chat line carries a hover with the styled name, the id and the
     * range message chosen by rangeKey.
     */
    private static void sendReport(CommandSourceStack source, MutableComponent summary, List<Component> extraLines,
                                   Stats stats, String per, String rangeKey, String extraTsv) {
        var items = ChatReport.sortedByTotal(stats.items()).reversed();
        var tsv = new StringBuilder("item\tper " + per + "\tshare of " + per + "s\tfewest\tmost\n");
        var lines = new ArrayList<Component>();
        for (var entry : items) {
            var id = BuiltInRegistries.ITEM.getKey(entry.getKey()).toString();
            var counts = entry.getValue();
            tsv.append(id).append('\t')
                    .append(ChatReport.average(counts, stats.samples())).append('\t')
                    .append(ChatReport.percent(counts.samplesWith(), stats.samples())).append('\t')
                    .append(counts.min()).append('\t')
                    .append(counts.max()).append('\n');
            var name = entry.getKey().getDefaultInstance().getStyledHoverName();
            var details = Component.empty()
                    .append(name)
                    .append(Component.literal("\n" + id).withStyle(ChatFormatting.DARK_GRAY))
                    .append("\n")
                    .append(Component.translatable(rangeKey, counts.min(), counts.max()));
            lines.add(ChatReport.line(counts, stats.samples(), name)
                    .withStyle(style -> style.withHoverEvent(new HoverEvent.ShowText(details))));
        }
        // extraTsv follows the item rows directly. It holds the source breakdown for structures
        // and templates, and is empty for the table mode.
        tsv.append(extraTsv);
        ChatReport.send(source, summary, extraLines, lines, tsv.toString(), "/cyletor loot_stats");
    }
}
