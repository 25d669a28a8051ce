/*
 * Builds the spread and visit subcommands. spread resolves its target on the server thread into
 * structure sets or a single placement. start then runs a sweep on the background executor and
 * returns to the server thread to sort the spots by distance, store them in the shared visits
 * field and report. sweep walks the candidate chunks that StructureCandidates yields nearest
 * first, tries each set's structures in StructureSetOrder, and counts what generates, what is
 * rejected and why, and how long each structure took. visit teleports the player through the
 * stored spots in turn, wrapping round.
 */
package com.cyletor.structures.debug;

import com.cyletor.structures.debug.StructureSpread.Reason;
import com.cyletor.structures.debug.StructureSpread.Step;
import com.cyletor.structures.structure.ExtendedStructure;
import com.cyletor.structures.structure.StructureSetOrder;
import com.cyletor.structures.util.ASLog;
import com.google.gson.JsonParser;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.datafixers.util.Either;
import com.mojang.serialization.JsonOps;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Function;
import java.util.function.Predicate;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.ResourceKeyArgument;
import net.minecraft.commands.arguments.ResourceOrTagKeyArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Util;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.placement.ConcentricRingsStructurePlacement;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacement;

import org.jspecify.annotations.Nullable;

/**
 * Command {@code spread}: where a structure, tag, set or placement would generate around the
 * player, tried as real generation tries it; and {@code visit}, which walks the spots found.
 */
public final class SpreadCommand {
    /**
     * Reuses the game's locate translation key, falling back to the given English text where that
     * key has no translation.
     */
    static final DynamicCommandExceptionType INVALID_STRUCTURE = new DynamicCommandExceptionType(
            id -> Component.translatableWithFallback("commands.locate.structure.invalid", "There is no structure \"%s\"", id));
    private static final DynamicCommandExceptionType INVALID_SET = new DynamicCommandExceptionType(id -> Component.translatable(Keys.INVALID_SET, id));
    private static final int DEFAULT_RADIUS = 64;
    private static final int MAX_RADIUS = 4096;
    /** The sweep stops after this many candidate chunks, the nearest ones. */
    private static final int MAX_CANDIDATES = 10_000;
    /**
     * Only this many of the slowest structures get timing lines in chat; the TSV lists every timed
     * structure.
     */
    private static final int SHOWN_TIMINGS = 5;
    /**
     * Caps the spacing sample because every pair is compared: 2,000 starts already mean about 4
     * million distance checks.
     */
    private static final int SPACING_SAMPLE = 2_000;
    private static final String COMMAND = "/cyletor structures spread";

    /** The spots of the last spread, nearest first, and the next one {@code visit} goes to. */
    private static @Nullable Visits visits;

    private SpreadCommand() {}

    /**
     * When a word matches a literal child, Brigadier takes that literal over the structure
     * argument, so set and placement always parse as subcommands. The placement JSON is greedy and
     * takes the rest of the line, so it must come last, after the radius.
     */
    static LiteralArgumentBuilder<CommandSourceStack> spread() {
        return Commands.literal("spread")
                .then(ChatReport.more())
                .then(Commands.literal("set")
                        .then(Commands.argument("set", ResourceKeyArgument.key(Registries.STRUCTURE_SET))
                                .executes(command -> set(command, DEFAULT_RADIUS))
                                .then(Commands.argument("radius", IntegerArgumentType.integer(1, MAX_RADIUS))
                                        .executes(command -> set(command, IntegerArgumentType.getInteger(command, "radius"))))))
                .then(Commands.literal("placement")
                        .then(Commands.argument("radius", IntegerArgumentType.integer(1, MAX_RADIUS))
                                .then(Commands.argument("placement", StringArgumentType.greedyString())
                                        .executes(SpreadCommand::placement))))
                .then(Commands.argument("structure", ResourceOrTagKeyArgument.resourceOrTagKey(Registries.STRUCTURE))
                        .executes(command -> structure(command, DEFAULT_RADIUS, null))
                        .then(Commands.argument("radius", IntegerArgumentType.integer(1, MAX_RADIUS))
                                .executes(command -> structure(command, IntegerArgumentType.getInteger(command, "radius"), null))
                                .then(Commands.argument("placement", StringArgumentType.greedyString())
                                        .executes(command -> structure(command, IntegerArgumentType.getInteger(command, "radius"),
                                                StringArgumentType.getString(command, "placement"))))));
    }

    /** Teleports the player to the next spot of the last spread, nearest first, starting over after the last. */
    static LiteralArgumentBuilder<CommandSourceStack> visit() {
        // Needs a player source; getPlayerOrException fails the command otherwise.
        return Commands.literal("visit").executes(command -> {
            var source = command.getSource();
            var player = source.getPlayerOrException();
            // Null until the first spread finishes; a spread that found nothing stores an empty
            // list.
            var current = visits;
            if (current == null || current.spots.isEmpty()) {
                source.sendFailure(Component.translatable(Keys.VISIT_NONE));
                return 0;
            }
            int index = current.next;
            // Advances before teleporting and wraps to 0 after the last, so with 3 spots
            // successive calls go to the 1st, 2nd, 3rd, then the 1st again.
            current.next = (index + 1) % current.spots.size();
            var spot = current.spots.get(index);
            var pos = spot.pos();
            // Goes to the level the spread ran in, at the middle of the spot's block horizontally,
            // keeping the player's facing.
            player.teleportTo(current.level, pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, player.getYRot(), player.getXRot());
            int total = current.spots.size();
            // A null structure marks a placement pick, which is labelled by chunk coordinates
            // rather than by distance.
            source.sendSuccess(() -> spot.structure() == null
                    ? Component.translatable(Keys.VISIT_ARRIVED_CANDIDATE, index + 1, total, spot.chunk().x() + ", " + spot.chunk().z())
                    : Component.translatable(Keys.VISIT_ARRIVED, index + 1, total, spot.structure(), text(pos), blocks(current.center, pos)), false);
            // Returns the 1-based number of the spot reached.
            return index + 1;
        });
    }

    /**
     * With placementJson null the structures are swept in the sets the generator uses; otherwise
     * they are swept under that placement instead.
     */
    private static int structure(CommandContext<CommandSourceStack> command, int radius, @Nullable String placementJson) throws CommandSyntaxException {
        var source = command.getSource();
        var level = source.getLevel();
        var structures = ResourceOrTagKeyArgument.getResourceOrTagKey(command, "structure", Registries.STRUCTURE, INVALID_STRUCTURE);
        var registry = level.registryAccess().lookupOrThrow(Registries.STRUCTURE);
        var name = structures.asPrintable();
        // Empty when the key or tag is unknown; an empty tag is accepted.
        var holders = structures.unwrap().map(key -> registry.get(key).map(List::<Holder<Structure>>of),
                tag -> registry.get(tag).map(set -> set.stream().toList())).orElseThrow(() -> INVALID_STRUCTURE.create(name));
        List<StructureSet> sets;
        MutableComponent label;
        if (placementJson != null) {
            var placement = placement(source, placementJson);
            if (placement == null) return 0;
            // The structures form one set of their own with the given placement.
            sets = List.of(new StructureSet(holders.stream().map(StructureSet::entry).toList(), placement));
            label = Component.translatable(Keys.WITH_PLACEMENT, name, placementJson);
        } else {
            // Keeps only sets the generator uses that hold at least one matching structure. Their
            // other structures are still tried, so they may take spots first.
            sets = level.getChunkSource().getGeneratorState().possibleStructureSets().stream().map(Holder::value)
                    .filter(set -> set.structures().stream().anyMatch(entry -> structures.test(entry.structure())))
                    .toList();
            if (sets.isEmpty()) {
                source.sendFailure(Component.translatable(Keys.NO_SET, name));
                return 0;
            }
            label = Component.literal(name);
        }
        // The structure key or tag doubles as the predicate for which structures count as targets.
        return start(source, label, radius, false, center -> sweep(level, sets, structures, center, radius));
    }

    private static int set(CommandContext<CommandSourceStack> command, int radius) throws CommandSyntaxException {
        var source = command.getSource();
        var level = source.getLevel();
        // The id is looked up again in the level's structure set registry, and an unknown id fails
        // with INVALID_SET as a command error.
        ResourceKey<?> given = command.getArgument("set", ResourceKey.class);
        var id = given.identifier();
        var set = level.registryAccess().lookupOrThrow(Registries.STRUCTURE_SET).get(ResourceKey.create(Registries.STRUCTURE_SET, id))
                .orElseThrow(() -> INVALID_SET.create(id.toString()));
        // Compared by identity with the generator's own sets, so a set that exists but is unused
        // in this dimension is refused instead of yielding an empty sweep.
        if (level.getChunkSource().getGeneratorState().possibleStructureSets().stream().noneMatch(used -> used.value() == set.value())) {
            source.sendFailure(Component.translatable(Keys.SET_UNUSED, id.toString()));
            return 0;
        }
        return start(source, Component.literal(id.toString()), radius, false, center -> sweep(level, List.of(set.value()),
                holder -> set.value().structures().stream().anyMatch(entry -> entry.structure().value() == holder.value()), center, radius));
    }

    /** Only reports the chunks a placement given as an argument picks. */
    private static int placement(CommandContext<CommandSourceStack> command) throws CommandSyntaxException {
        var source = command.getSource();
        var level = source.getLevel();
        int radius = IntegerArgumentType.getInteger(command, "radius");
        var json = StringArgumentType.getString(command, "placement");
        var placement = placement(source, json);
        if (placement == null) return 0;
        // picks is true, so start reports only how many chunks the placement picked, not a
        // generation report.
        return start(source, Component.translatable(Keys.PLACEMENT, json), radius, true, center -> {
            var state = level.getChunkSource().getGeneratorState();
            var generator = level.getChunkSource().getGenerator();
            var spots = new ArrayList<Spot>();
            // The identity function makes the placement its own source.
            var sweep = new StructureCandidates<>(state, List.of(placement), p -> p, center, radius);
            // Stops at MAX_CANDIDATES picks, and hasNext afterwards tells the report the sweep was
            // cut short.
            while (spots.size() < MAX_CANDIDATES && sweep.hasNext()) {
                var chunk = sweep.next().chunk();
                // Nothing is generated, so the spot is the chunk's middle column at the
                // generator's surface height; for example, chunk 2, -1 gives x 40, z -8.
                int x = chunk.getMiddleBlockX(), z = chunk.getMiddleBlockZ();
                int y = generator.getBaseHeight(x, z, Heightmap.Types.WORLD_SURFACE_WG, level, level.getChunkSource().randomState());
                spots.add(new Spot(chunk, null, new BlockPos(x, y, z)));
            }
            // Candidates and spots have the same count here, and the maps stay empty because
            // nothing is tried.
            return new Result(spots.size(), sweep.hasNext(), Map.of(), Map.of(), spots, Map.of());
        });
    }

    /** Decodes a placement given as JSON; null after reporting why when it is unusable. */
    private static @Nullable StructurePlacement placement(CommandSourceStack source, String json) {
        StructurePlacement placement;
        try {
            // A decoding error is thrown with its message, like malformed JSON.
            placement = StructurePlacement.CODEC.parse(source.registryAccess().createSerializationContext(JsonOps.INSTANCE), JsonParser.parseString(json)).getOrThrow();
        } catch (RuntimeException e) {
            // Malformed JSON also lands here, since JsonParser throws a runtime exception for it.
            source.sendFailure(Component.translatable(Keys.INVALID_PLACEMENT, e.getMessage()));
            return null;
        }
        // Ring positions are worked out when the world loads, only for the sets it has.
        if (placement instanceof ConcentricRingsStructurePlacement) {
            source.sendFailure(Component.translatable(Keys.RINGS_PLACEMENT));
            return null;
        }
        return placement;
    }

    /** Sweeps around the source on the background executor and reports from the server thread; {@code picks} reports only the chunks picked. */
    private static int start(CommandSourceStack source, MutableComponent label, int radius, boolean picks, Function<ChunkPos, Result> sweep) {
        // The center is fixed when the command runs, so moving during the sweep changes nothing.
        var level = source.getLevel();
        var center = center(source);
        source.sendSuccess(() -> Component.translatable(picks ? Keys.PLACEMENT_STARTED : Keys.STARTED, label, radius), false);
        // The completion runs on the server thread, which is where chat messages are sent and the
        // shared visits field is written.
        CompletableFuture.supplyAsync(() -> sweep.apply(center), Util.backgroundExecutor()).whenCompleteAsync((result, error) -> {
            if (error != null) {
                ASLog.error("spread report failed", error);
                source.sendFailure(Component.translatable(Keys.FAILED, error.toString()));
                return;
            }
            // A start sits anywhere in its chunk, so the spots are put in the order of the blocks reported.
            result.spots().sort(Comparator.comparingLong(spot -> blocks(center, spot.pos())));
            // Replaces the previous spots for every player, and visit starts again at the nearest.
            visits = new Visits(level, center, result.spots());
            if (!picks) {
                report(source, label, radius, center, result);
                return;
            }
            source.sendSuccess(() -> Component.translatable(Keys.CANDIDATES, label, result.candidates(), radius), false);
            if (result.limited()) source.sendSuccess(() -> Component.translatable(Keys.LIMITED, MAX_CANDIDATES), false);
            if (!result.spots().isEmpty()) source.sendSuccess(SpreadCommand::visitHint, false);
        }, source.getServer());
        // Returns 1 at once; the outcome arrives later in chat.
        return 1;
    }

    /** Where the structures start, where they do not and why, and how long each took. */
    record Result(int candidates, boolean limited, Map<String, Integer> generated, Map<Reason, Integer> rejected,
                  List<Spot> spots, Map<String, Timing> timings) {}

    /** A spot to visit; {@code structure} is null for a chunk a placement merely picks. */
    record Spot(ChunkPos chunk, @Nullable String structure, BlockPos pos) {}

    /**
     * The last spread's spots, with the level and center they were measured from; next is the
     * index visit goes to, and only visit changes it.
     */
    private static final class Visits {
        final ServerLevel level;
        final ChunkPos center;
        final List<Spot> spots;
        int next;

        Visits(ServerLevel level, ChunkPos center, List<Spot> spots) {
            this.level = level;
            this.center = center;
            // An immutable copy taken after sorting, so later changes to the result's list do not
            // reach it.
            this.spots = List.copyOf(spots);
        }
    }

    /** Time spent on one structure over its tries, in nanoseconds, in total and per step. */
    static final class Timing {
        /**
         * Nanoseconds summed over every try; divided by tries it gives the mean per try.
         */
        long total;
        int tries;
        /**
         * Kept in insertion order: biome precheck, pieces, start height, then filters in the order
         * first met.
         */
        final Map<Step, Long> steps = new LinkedHashMap<>();

        /**
         * Called once per try; each step time is added to its running sum, and each filter is
         * added under a step of its own.
         */
        void add(long nanos, ExtendedStructure.Timer timer) {
            total += nanos;
            tries++;
            steps.merge(Step.BIOME_PRECHECK, timer.biomePrecheck(), Long::sum);
            steps.merge(Step.PIECES, timer.pieces(), Long::sum);
            steps.merge(Step.START_HEIGHT, timer.startHeight(), Long::sum);
            timer.filters().forEach((filter, time) -> steps.merge(Step.filter(filter), time, Long::sum));
        }
    }

    /** Tries every candidate chunk of the sets, nearest first, as generation would: the set's structures in order, the first that generates taking the spot. */
    static Result sweep(ServerLevel level, List<StructureSet> sets, Predicate<Holder<Structure>> targets, ChunkPos center, int radius) {
        ChunkGeneratorStructureState state = level.getChunkSource().getGeneratorState();
        var generated = new LinkedHashMap<String, Integer>();
        var rejected = new LinkedHashMap<Reason, Integer>();
        var timings = new LinkedHashMap<String, Timing>();
        var spots = new ArrayList<Spot>();
        // Counts chunks tried, which never exceeds MAX_CANDIDATES.
        int candidates = 0;
        var sweep = new StructureCandidates<>(state, sets, StructureSet::placement, center, radius);
        while (candidates < MAX_CANDIDATES && sweep.hasNext()) {
            var candidate = sweep.next();
            candidates++;
            // Why the targets missed this chunk; it stays null when a target generated or none was
            // tried. For example, in order [a, b] with target b: if a generates, the chunk is
            // taken by a; if a fails and b fails on biome, the reason is biome.
            Reason reason = null;
            // Tries the set's structures in the order StructureSetOrder gives for this set, seed
            // and chunk.
            for (var entry : StructureSetOrder.of(candidate.source(), state.getLevelSeed(), candidate.chunk())) {
                var holder = entry.structure();
                // Structures without a registry key are all counted under "?".
                var name = holder.unwrapKey().map(key -> key.identifier().toString()).orElse("?");
                var context = StructureSpread.context(level, state, holder.value(), candidate.chunk());
                var timer = new ExtendedStructure.Timer();
                long start = System.nanoTime();
                // An extended structure reports which step stopped it and times each step; any
                // other structure only says whether it found a point, so its failure is
                // NO_GENERATION_POINT.
                Either<Structure.GenerationStub, Reason> outcome = holder.value() instanceof ExtendedStructure extended
                        ? extended.evaluate(context, timer).map(Either::left, evaluation -> Either.right(reason(evaluation)))
                        : holder.value().findValidGenerationPoint(context).<Either<Structure.GenerationStub, Reason>>map(Either::left)
                                .orElse(Either.right(Reason.NO_GENERATION_POINT));
                // The whole try is timed, failures included, and the entry is created on a
                // structure's first try.
                timings.computeIfAbsent(name, key -> new Timing()).add(System.nanoTime() - start, timer);
                var stub = outcome.left();
                if (stub.isPresent()) {
                    // The first structure that generates takes the spot from every later one.
                    if (targets.test(holder)) {
                        generated.merge(name, 1, Integer::sum);
                        spots.add(new Spot(candidate.chunk(), name, stub.get().position()));
                        // Clears a reason left by an earlier target that failed, since a target
                        // did generate here in the end.
                        reason = null;
                    } else if (reason == null) {
                        reason = Reason.takenBy(name);
                    }
                    break;
                }
                // The first structure asked for that fails explains the spot unless a later one generates.
                if (targets.test(holder) && reason == null) reason = outcome.right().orElseThrow();
            }
            // A chunk where nothing generated and no target was tried counts only among the
            // candidates.
            if (reason != null) rejected.merge(reason, 1, Integer::sum);
        }
        // limited is true when the cap stopped the sweep with chunks still left.
        return new Result(candidates, sweep.hasNext(), generated, rejected, spots, timings);
    }

    /**
     * The switch has no default, so it compiles only while it covers every kind of Evaluation.
     */
    private static Reason reason(ExtendedStructure.Evaluation evaluation) {
        return switch (evaluation) {
            case ExtendedStructure.Evaluation.WrongBiome ignored -> Reason.BIOME;
            case ExtendedStructure.Evaluation.NoPieces ignored -> Reason.NO_PIECES;
            case ExtendedStructure.Evaluation.NoStartHeight ignored -> Reason.NO_START_HEIGHT;
            case ExtendedStructure.Evaluation.Filtered filtered -> Reason.filtered(filtered.filter());
            case ExtendedStructure.Evaluation.NotPickedFirst ignored -> Reason.NOT_PICKED_FIRST;
        };
    }

    /**
     * Builds the chat summary, extra lines, outcome and timing lines, and a tab-separated copy of
     * the same data, then hands all of it to ChatReport.send.
     */
    private static void report(CommandSourceStack source, MutableComponent label, int radius, ChunkPos center, Result result) {
        int total = result.spots().size();
        var summary = Component.translatable(Keys.SUMMARY, label, radius, result.candidates(), total,
                ChatReport.percent(total, Math.max(1, result.candidates())));
        var extraLines = new ArrayList<Component>();
        if (result.limited()) extraLines.add(Component.translatable(Keys.LIMITED, MAX_CANDIDATES));
        var tsv = new StringBuilder("structure\tx\ty\tz\tblocks\n");
        if (total > 0) {
            var spots = result.spots();
            // There is at least one spot here, so orElseThrow cannot fail.
            var lowest = spots.stream().min(Comparator.comparingInt(spot -> spot.pos().getY())).orElseThrow();
            var highest = spots.stream().max(Comparator.comparingInt(spot -> spot.pos().getY())).orElseThrow();
            extraLines.add(Component.translatable(Keys.HEIGHTS,
                    ChatReport.format(spots.stream().mapToInt(spot -> spot.pos().getY()).average().orElse(0)),
                    Component.translatable(Keys.HEIGHT_AT, lowest.pos().getY(), text(lowest.pos())),
                    Component.translatable(Keys.HEIGHT_AT, highest.pos().getY(), text(highest.pos()))));
            if (total > 1) {
                // The distance from each start to the nearest other start, over the nearest
                // SPACING_SAMPLE starts only, since every pair is compared on the server thread.
                var sample = spots.subList(0, Math.min(spots.size(), SPACING_SAMPLE));
                // For each sampled start, the smallest horizontal distance to any other sampled
                // start. For example, starts at x 0, 100 and 250 on one line give 100, 100 and
                // 150, so the average is 116.7 and the minimum 100.
                var nearestOther = sample.stream().mapToDouble(spot -> sample.stream().filter(other -> other != spot)
                        .mapToDouble(other -> horizontal(spot.pos(), other.pos())).min().orElse(0)).summaryStatistics();
                extraLines.add(Component.translatable(Keys.SPACING, ChatReport.format(nearestOther.getAverage()), Math.round(nearestOther.getMin())));
            }
            // The first spot is the nearest, because start sorted them.
            var nearest = spots.getFirst();
            extraLines.add(Component.translatable(Keys.NEAREST, blocks(center, nearest.pos()), text(nearest.pos())));
            extraLines.add(visitHint());
            // Every spot goes into the TSV, not only the nearest.
            spots.forEach(spot -> tsv.append(spot.structure()).append('\t').append(spot.pos().getX()).append('\t')
                    .append(spot.pos().getY()).append('\t').append(spot.pos().getZ()).append('\t').append(blocks(center, spot.pos())).append('\n'));
        }

        var lines = new ArrayList<Component>();
        tsv.append("\noutcome\tcount\n");
        sortedByCount(result.generated()).forEach(entry -> {
            lines.add(Component.translatable(Keys.GENERATED, entry.getKey(), entry.getValue()));
            tsv.append(entry.getKey()).append('\t').append(entry.getValue()).append('\n');
        });
        sortedByCount(result.rejected()).forEach(entry -> {
            var reason = entry.getKey();
            lines.add(Component.translatable(Keys.REJECTED, entry.getValue(), Component.translatable(reason.translationKey(), reason.argument())));
            // The TSV key appends the reason's argument, if it has one, after a space.
            tsv.append(reason.key()).append(reason.argument().isEmpty() ? "" : " " + reason.argument()).append('\t').append(entry.getValue()).append('\n');
        });

        // The slowest structures first, each with the steps it spent time on.
        var timings = result.timings().entrySet().stream()
                .sorted(Map.Entry.<String, Timing>comparingByValue(Comparator.comparingLong(timing -> timing.total)).reversed())
                .toList();
        tsv.append("\nstructure\tstep\tmilliseconds\n");
        for (var entry : timings.subList(0, Math.min(SHOWN_TIMINGS, timings.size()))) {
            var timing = entry.getValue();
            // Every timing entry has at least one try, because it is created only for a try, so
            // the mean never divides by zero.
            lines.add(Component.translatable(Keys.TIMING, entry.getKey(), millis(timing.total), timing.tries, millis(timing.total / timing.tries)));
            var steps = Component.empty();
            timing.steps.forEach((step, nanos) -> {
                // Steps that took no time are left out of chat, though the TSV still lists them.
                if (nanos <= 0) return;
                if (!steps.getSiblings().isEmpty()) steps.append(", ");
                steps.append(Component.translatable(Keys.TIMING_STEP, Component.translatable(step.translationKey(), step.argument()),
                        millis(nanos), ChatReport.format(100.0 * nanos / timing.total)));
            });
            if (!steps.getSiblings().isEmpty()) lines.add(Component.translatable(Keys.TIMING_STEPS, steps));
        }
        timings.forEach(entry -> {
            tsv.append(entry.getKey()).append("\ttotal\t").append(ChatReport.format(entry.getValue().total / 1e6)).append('\n');
            entry.getValue().steps.forEach((step, nanos) -> tsv.append(entry.getKey()).append('\t').append(step.key())
                    .append(step.argument().isEmpty() ? "" : " " + step.argument()).append('\t').append(ChatReport.format(nanos / 1e6)).append('\n'));
        });
        if (timings.size() > SHOWN_TIMINGS) lines.add(Component.translatable(Keys.TIMING_LIMITED, SHOWN_TIMINGS));
        ChatReport.send(source, summary, extraLines, lines, tsv.toString(), COMMAND);
    }

    private static <K> List<Map.Entry<K, Integer>> sortedByCount(Map<K, Integer> counts) {
        // Largest count first; ties keep the order they were first counted in, because the maps
        // are LinkedHashMaps and the sort is stable.
        return counts.entrySet().stream().sorted(Map.Entry.<K, Integer>comparingByValue().reversed()).toList();
    }

    private static MutableComponent visitHint() {
        // Clicking the hint runs the visit command.
        return Component.translatable(Keys.VISIT_HINT).withStyle(style -> style.withColor(ChatFormatting.GREEN)
                .withClickEvent(new ClickEvent.RunCommand("/cyletor structures visit")));
    }

    private static ChunkPos center(CommandSourceStack source) {
        return ChunkPos.containing(BlockPos.containing(source.getPosition()));
    }

    /** Horizontal blocks from the middle of the center chunk. */
    private static long blocks(ChunkPos center, BlockPos pos) {
        // Measured from the center chunk's middle block, ignoring height; for example, from chunk
        // 0, 0 (middle 8, 8) to block 11, 64, 12 is 5.
        return Math.round(horizontal(new BlockPos(center.getMiddleBlockX(), 0, center.getMiddleBlockZ()), pos));
    }

    private static double horizontal(BlockPos a, BlockPos b) {
        return Math.hypot(a.getX() - b.getX(), a.getZ() - b.getZ());
    }

    /**
     * For example, 2,500,000 nanoseconds become 2.5 before formatting.
     */
    private static String millis(long nanos) {
        return ChatReport.format(nanos / 1e6) + " ms";
    }

    static String text(BlockPos pos) {
        return pos.getX() + ", " + pos.getY() + ", " + pos.getZ();
    }

    /**
     * The spread keys all share StructureSpread.PREFIX, while the visit keys stand apart under
     * commands.cyletor_structures.visit.
     */
    public static final class Keys {
        private static final String SPREAD = StructureSpread.PREFIX;
        public static final String STARTED = SPREAD + "started";
        public static final String FAILED = SPREAD + "failed";
        public static final String NO_SET = SPREAD + "no_set";
        public static final String SET_UNUSED = SPREAD + "set_unused";
        public static final String INVALID_SET = SPREAD + "invalid_set";
        public static final String INVALID_PLACEMENT = SPREAD + "invalid_placement";
        public static final String RINGS_PLACEMENT = SPREAD + "rings_placement";
        public static final String PLACEMENT = SPREAD + "placement";
        public static final String WITH_PLACEMENT = SPREAD + "with_placement";
        public static final String PLACEMENT_STARTED = SPREAD + "placement_started";
        public static final String CANDIDATES = SPREAD + "candidates";
        public static final String SUMMARY = SPREAD + "summary";
        public static final String LIMITED = SPREAD + "limited";
        public static final String GENERATED = SPREAD + "generated";
        public static final String REJECTED = SPREAD + "rejected";
        public static final String HEIGHTS = SPREAD + "heights";
        public static final String HEIGHT_AT = SPREAD + "height_at";
        public static final String SPACING = SPREAD + "spacing";
        public static final String NEAREST = SPREAD + "nearest";
        public static final String VISIT_HINT = SPREAD + "visit_hint";
        public static final String TIMING = SPREAD + "timing";
        public static final String TIMING_STEPS = SPREAD + "timing.steps";
        public static final String TIMING_STEP = SPREAD + "timing.step";
        public static final String TIMING_LIMITED = SPREAD + "timing.limited";
        public static final String VISIT_NONE = "commands.cyletor_structures.visit.none";
        public static final String VISIT_ARRIVED = "commands.cyletor_structures.visit.arrived";
        public static final String VISIT_ARRIVED_CANDIDATE = "commands.cyletor_structures.visit.arrived_candidate";

        private Keys() {}
    }
}
