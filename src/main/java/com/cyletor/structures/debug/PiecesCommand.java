/*
 * Lays a structure out many times at the caller's chunk on a background thread, without placing it
 * in the world, then reports the statistics on the server thread. Each layout is reduced by
 * describe to a Layout holding piece-name counts, breadth-first depths in the jigsaw graph,
 * jigsaws left unconnected (grouped by target pool) and the bounding box. Connections are rebuilt
 * after the fact from jigsaw positions and junctions: owners indexes every placed jigsaw by
 * position and facing, and attached resolves one jigsaw to the piece it meets. report then folds
 * all layouts into a summary, hover breakdowns and a tab-separated table.
 */
package com.cyletor.structures.debug;

import com.cyletor.structures.util.ASLog;
import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IntSummaryStatistics;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.ToIntFunction;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.ResourceKeyArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.Pools;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.util.Util;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.JigsawBlock;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.PoolElementStructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.PiecesContainer;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

import org.jspecify.annotations.Nullable;

/** Stats for what a structure's generator places: piece frequencies, size, branch depth, dead-end jigsaws. */
public final class PiecesCommand {
    /**
     * Used when the layouts argument is left out; MAX_LAYOUTS caps that argument, so one run does
     * at most 1000 layouts.
     */
    private static final int DEFAULT_LAYOUTS = 100;
    private static final int MAX_LAYOUTS = 1000;

    /**
     * Translation keys for the command's chat messages.
     */
    public static final class Keys {
        public static final String STARTED = "commands.cyletor_structures.pieces.started";
        public static final String FAILED = "commands.cyletor_structures.pieces.failed";
        public static final String NONE = "commands.cyletor_structures.pieces.none";
        public static final String SUMMARY = "commands.cyletor_structures.pieces.summary";
        public static final String COUNT = "commands.cyletor_structures.pieces.count";
        public static final String SIZE = "commands.cyletor_structures.pieces.size";
        public static final String OPEN_JIGSAWS = "commands.cyletor_structures.pieces.open_jigsaws";
        public static final String RANGE = "commands.cyletor_structures.pieces.range";
        public static final String DEPTH = "commands.cyletor_structures.pieces.depth";

        private Keys() {
        }
    }

    private PiecesCommand() {
    }

    /**
     * Accepts `pieces <structure>` or `pieces <structure> <layouts>`, with layouts limited to 1
     * through MAX_LAYOUTS.
     */
    static LiteralArgumentBuilder<CommandSourceStack> pieces() {
        return Commands.literal("pieces")
                .then(ChatReport.more())
                .then(Commands.argument("structure", ResourceKeyArgument.key(Registries.STRUCTURE))
                        .executes(command -> pieces(command, DEFAULT_LAYOUTS))
                        .then(Commands.argument("layouts", IntegerArgumentType.integer(1, MAX_LAYOUTS))
                                .executes(command -> pieces(command, IntegerArgumentType.getInteger(command, "layouts")))));
    }

    /**
     * What one laid-out structure contains.
     *
     * @param pieces     piece name (template id, or registry key) -> count
     * @param depths     piece name -> depth in the jigsaw graph of every occurrence
     * @param openJigsaws pool id -> count of jigsaws connected to nothing
     */
    record Layout(Map<String, Integer> pieces, Map<String, List<Integer>> depths, Map<String, Integer> openJigsaws,
                  BoundingBox box) {
    }

    /**
     * Runs only on the generated pieces, never the world, so it is safe to call from the
     * background task in pieces.
     */
    static Layout describe(StructureTemplateManager templates, PiecesContainer pieces) {
        var names = new HashMap<String, Integer>();
        // Insertion order is placement order, and depths takes its roots in this order, so the
        // depth numbers depend on it.
        var jigsaws = new LinkedHashMap<PoolElementStructurePiece, List<StructureTemplate.JigsawBlockInfo>>();
        for (var piece : pieces.pieces()) {
            names.merge(StructureLayouts.name(piece), 1, Integer::sum);
            if (piece instanceof PoolElementStructurePiece pooled) {
                // The fixed seed only sets shuffle order, and every jigsaw in the list is used, so
                // the order has no effect here.
                jigsaws.put(pooled, pooled.getElement().getShuffledJigsawBlocks(templates, pooled.getPosition(), pooled.getRotation(), RandomSource.create(0)));
            }
        }

        // jigsaw faces of every placed piece, for finding what each jigsaw connects to
        var owners = new HashMap<Face, List<Owner>>();
        // Horizontal faces share one key for a whole column, so Owner keeps each jigsaw's real y
        // for attached to compare.
        jigsaws.forEach((piece, blocks) -> blocks.forEach(jigsaw -> owners.computeIfAbsent(Face.of(jigsaw.info().pos(), facing(jigsaw)), face -> new ArrayList<>())
                .add(new Owner(piece, jigsaw.info().pos().getY()))));

        var open = new HashMap<String, Integer>();
        jigsaws.forEach((piece, blocks) -> {
            for (var jigsaw : blocks) {
                // Jigsaws targeting the empty pool are meant to lead nowhere, so they are not
                // counted as open.
                if (!jigsaw.pool().equals(Pools.EMPTY) && attached(piece, jigsaw, owners) == null) {
                    open.merge(jigsaw.pool().identifier().toString(), 1, Integer::sum);
                }
            }
        });

        // Depths come from the same owners index, so open jigsaws and depth edges use one notion
        // of connection.
        return new Layout(names, depths(jigsaws, owners), open, pieces.calculateBoundingBox());
    }

    /**
     * Depth of each piece in the jigsaw graph: breadth-first from each piece not yet reached, in placement order.
     */
    private static Map<String, List<Integer>> depths(Map<PoolElementStructurePiece, List<StructureTemplate.JigsawBlockInfo>> jigsaws, Map<Face, List<Owner>> owners) {
        // Each piece gets a depth once; a later path never overwrites it, and the check also stops
        // cycles from looping forever.
        var depths = new HashMap<PoolElementStructurePiece, Integer>();
        for (var root : jigsaws.keySet()) {
            if (depths.containsKey(root)) {
                continue;
            }
            // A piece no earlier root reached starts its own tree at 0. For a chain A-B-C placed
            // in that order, A is 0, B is 1 and C is 2.
            depths.put(root, 0);
            var queue = new ArrayDeque<>(List.of(root));
            while (!queue.isEmpty()) {
                var piece = queue.poll();
                for (var jigsaw : jigsaws.get(piece)) {
                    var neighbor = attached(piece, jigsaw, owners);
                    if (neighbor != null && !depths.containsKey(neighbor)) {
                        depths.put(neighbor, depths.get(piece) + 1);
                        queue.add(neighbor);
                    }
                }
            }
        }
        var byName = new HashMap<String, List<Integer>>();
        // Occurrences with the same name pool their depths into one list, so report sees every
        // depth of a template across layouts.
        depths.forEach((piece, depth) -> byName.computeIfAbsent(StructureLayouts.name(piece), name -> new ArrayList<>()).add(depth));
        return byName;
    }

    /**
     * The piece a jigsaw connects to: the nearest owner of an opposite-facing jigsaw at its target, both pieces
     * sharing a junction. Two rigid pieces must line up exactly.
     */
    @Nullable
    private static PoolElementStructurePiece attached(PoolElementStructurePiece piece, StructureTemplate.JigsawBlockInfo jigsaw, Map<Face, List<Owner>> owners) {
        // The partner must sit in the block this jigsaw faces, pointing back the opposite way.
        var facing = facing(jigsaw);
        var pos = jigsaw.info().pos();
        var target = pos.relative(facing);
        // A jigsaw without a junction at its target column is treated as unconnected, even if a
        // matching jigsaw happens to sit there.
        if (!hasJunction(piece, target)) {
            return null;
        }

        PoolElementStructurePiece closest = null;
        var closestDistance = Integer.MAX_VALUE;
        // For horizontal facings this returns every owner in the target column, whatever its
        // height.
        for (var owner : owners.getOrDefault(Face.of(target, facing.getOpposite()), List.of())) {
            var distance = Math.abs(owner.y() - target.getY());
            // Skips candidates not strictly nearer in y, so the first found wins ties; candidates
            // off in height when both pieces are rigid; and candidates with no junction back at
            // this jigsaw's column. With the target at y 64 and owners at 64 and 67, the one at 64
            // wins.
            if (distance >= closestDistance || distance != 0 && rigid(piece) && rigid(owner.piece()) || !hasJunction(owner.piece(), pos)) {
                continue;
            }
            closest = owner.piece();
            closestDistance = distance;
        }
        return closest;
    }

    /**
     * Whether the piece has a junction whose source column is the given position.
     */
    private static boolean hasJunction(PoolElementStructurePiece piece, BlockPos pos) {
        // Only x and z are compared; the junction's height is ignored.
        return piece.getJunctions().stream().anyMatch(junction -> junction.getSourceX() == pos.getX() && junction.getSourceZ() == pos.getZ());
    }

    private static boolean rigid(PoolElementStructurePiece piece) {
        // Rigid pieces keep their template heights, which is why attached demands an exact y match
        // between two of them.
        return piece.getElement().getProjection() == StructureTemplatePool.Projection.RIGID;
    }

    /**
     * Where a jigsaw points.
     */
    private static Direction facing(StructureTemplate.JigsawBlockInfo jigsaw) {
        return JigsawBlock.getFrontFacing(jigsaw.info().state());
    }

    private record Face(int x, int y, int z, Direction facing) {
        /** Horizontal facings ignore height; owners are then told apart by their distance in y. */
        static Face of(BlockPos pos, Direction facing) {
            // Vertical jigsaws meet at one exact height, so their y stays in the key.
            return new Face(pos.getX(), facing.getAxis().isHorizontal() ? 0 : pos.getY(), pos.getZ(), facing);
        }
    }

    private record Owner(PoolElementStructurePiece piece, int y) {
    }

    private static int pieces(CommandContext<CommandSourceStack> command, int count) throws CommandSyntaxException {
        var source = command.getSource();
        var structure = ResourceKeyArgument.getStructure(command, "structure");
        var name = structure.key().identifier().toString();
        var level = source.getLevel();
        // Every layout is attempted at the chunk containing the command source's position.
        var chunk = ChunkPos.containing(BlockPos.containing(source.getPosition()));
        // The forked generator is owned by the background task, so the level's own random is not
        // drawn from off-thread.
        var random = level.getRandom().fork();
        source.sendSuccess(() -> Component.translatable(Keys.STARTED, count, name), false);

        // Tries count seeds; a try that builds no pieces is dropped, so the list may hold fewer
        // than count layouts.
        CompletableFuture.<List<Layout>>supplyAsync(() -> {
            var layouts = new ArrayList<Layout>();
            for (int i = 0; i < count; i++) {
                StructureLayouts.layOut(level, structure.value(), chunk, random.nextLong())
                        .ifPresent(pieces -> layouts.add(describe(level.getStructureManager(), pieces)));
            }
            return layouts;
        }, Util.backgroundExecutor()).whenCompleteAsync((layouts, error) -> {
            if (error != null) {
                ASLog.error("pieces report failed", error);
                source.sendFailure(Component.translatable(Keys.FAILED, error.toString()));
            } else if (layouts.isEmpty()) {
                source.sendFailure(Component.translatable(Keys.NONE, name, count));
            } else {
                report(source, name, count, layouts);
            }
        }, source.getServer());

        // Returns before any layout is done; the report arrives later through the completion
        // handler.
        return Command.SINGLE_SUCCESS;
    }

    private static void report(CommandSourceStack source, String name, int tries, List<Layout> layouts) {
        var samples = layouts.size();
        // Reports the share of tries that produced nothing: 100 tries with 92 layouts gives 8 of
        // 100.
        var summary = Component.translatable(Keys.SUMMARY, name, samples, ChatReport.percent(tries - samples, tries));
        var extraLines = new ArrayList<Component>();

        // A layout's piece count is the sum of its per-name counts.
        var pieceCounts = layouts.stream().mapToInt(layout -> layout.pieces().values().stream().mapToInt(Integer::intValue).sum()).summaryStatistics();
        extraLines.add(Component.translatable(Keys.COUNT, ChatReport.format(pieceCounts.getAverage()), pieceCounts.getMin(), pieceCounts.getMax()));

        // Averages and maxima of each bounding-box span across all layouts.
        var width = size(layouts, BoundingBox::getXSpan);
        var height = size(layouts, BoundingBox::getYSpan);
        var length = size(layouts, BoundingBox::getZSpan);
        extraLines.add(Component.translatable(Keys.SIZE,
                ChatReport.format(width.getAverage()), ChatReport.format(height.getAverage()), ChatReport.format(length.getAverage()),
                width.getMax(), height.getMax(), length.getMax()));

        var open = ChatReport.sortedByTotal(LootStatsCommand.count(layouts.stream().map(Layout::openJigsaws).toList()));
        var openBreakdown = ChatReport.breakdown("open jigsaws into\tper layout\tshare of layouts", open, samples);
        var openTotal = open.stream().mapToLong(entry -> entry.getValue().total()).sum();
        // Averaged over all layouts, not only those with open jigsaws: 30 open jigsaws over 10
        // layouts gives 3.
        var openLine = Component.translatable(Keys.OPEN_JIGSAWS, ChatReport.format((double) openTotal / samples));
        // Only underlined with a hover breakdown when some jigsaw was open.
        extraLines.add(open.isEmpty() ? openLine
                : openLine.withStyle(style -> style.withUnderlined(true).withHoverEvent(new HoverEvent.ShowText(openBreakdown.hover()))));

        var tsv = new StringBuilder("piece\tper layout\tshare of layouts\tfewest\tmost\tlowest depth\taverage depth\thighest depth\n");
        var lines = new ArrayList<Component>();
        for (var entry : ChatReport.sortedByTotal(LootStatsCommand.count(layouts.stream().map(Layout::pieces).toList())).reversed()) {
            var counts = entry.getValue();
            // Gathers this name's depths from every layout; pieces that are not pool elements
            // never get depths, so the statistics are then empty.
            var depth = layouts.stream().flatMap(layout -> layout.depths().getOrDefault(entry.getKey(), List.of()).stream()).mapToInt(Integer::intValue).summaryStatistics();

            tsv.append(entry.getKey()).append('\t').append(ChatReport.average(counts, samples)).append('\t')
                    .append(ChatReport.percent(counts.samplesWith(), samples)).append('\t').append(counts.min()).append('\t').append(counts.max());
            // Rows without depths stop after the count columns instead of showing empty
            // statistics.
            if (depth.getCount() > 0) {
                tsv.append('\t').append(depth.getMin()).append('\t').append(ChatReport.format(depth.getAverage())).append('\t').append(depth.getMax());
            }
            tsv.append('\n');

            var details = Component.translatable(Keys.RANGE, counts.min(), counts.max()).withStyle(ChatFormatting.GRAY);
            if (depth.getCount() > 0) {
                details.append("\n").append(Component.translatable(Keys.DEPTH, depth.getMin(), depth.getMax(), ChatReport.format(depth.getAverage())));
            }
            lines.add(ChatReport.line(counts, samples, entry.getKey()).withStyle(style -> style.withHoverEvent(new HoverEvent.ShowText(details))));
        }
        // The open-jigsaw table follows the piece table in the same text.
        tsv.append(openBreakdown.tsv());
        ChatReport.send(source, summary, extraLines, lines, tsv.toString(), "/cyletor structures pieces");
    }

    /**
     * Summarises one span of each layout's bounding box, chosen by the passed accessor.
     */
    private static IntSummaryStatistics size(List<Layout> layouts, ToIntFunction<BoundingBox> span) {
        return layouts.stream().mapToInt(layout -> span.applyAsInt(layout.box())).summaryStatistics();
    }
}
