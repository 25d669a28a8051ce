/*
 * Handles `gallery <structure> [count]`: it produces up to `count` layouts of a structure and
 * builds them side by side near the caller. `gallery` sends a start message and generates layouts
 * on the background executor, using seeds from a forked random and the caller's chunk. It then
 * hands the list to the server thread, which either reports that none were found or calls `place`,
 * and finally logs and reports any error. `place` shifts each layout's pieces onto its own grid
 * cell, loads the chunks around it and builds it chunk by chunk.
 */
package com.cyletor.structures.debug;

import com.cyletor.structures.util.ASLog;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.ResourceKeyArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Util;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.pieces.PiecesContainer;

/** Command {@code gallery} builds a gallery showing the variants a generator of a structure can produce. */
public final class GalleryCommand {
    private static final int DEFAULT_COUNT = 9;
    /**
     * Upper bound of the `count` argument, so it also caps the work of a single call.
     */
    private static final int MAX_COUNT = 100;
    private static final int MIN_GAP = 8;
    /**
     * With the default count of 9, at most 36 layouts are attempted; the failure message quotes
     * that number of tries.
     */
    private static final int TRIES_PER_LAYOUT = 4;

    private GalleryCommand() {}

    static LiteralArgumentBuilder<CommandSourceStack> gallery() {
        return Commands.literal("gallery")
                .then(Commands.argument("structure", ResourceKeyArgument.key(Registries.STRUCTURE))
                        .executes(command -> gallery(command, DEFAULT_COUNT))
                        .then(Commands.argument("count", IntegerArgumentType.integer(1, MAX_COUNT))
                                .executes(command -> gallery(command, IntegerArgumentType.getInteger(command, "count")))));
    }

    /**
     * Returns 1 at once; the outcome arrives later as chat messages, so the command result does
     * not reflect placement.
     */
    private static int gallery(CommandContext<CommandSourceStack> command, int count) throws CommandSyntaxException {
        var source = command.getSource();
        var structure = ResourceKeyArgument.getStructure(command, "structure");
        var name = structure.key().identifier().toString();

        var level = source.getLevel();
        var here = BlockPos.containing(source.getPosition());
        // The forked source supplies layout seeds on the background thread, apart from the level's
        // own random used later during placement.
        var random = level.getRandom().fork();

        // can take a while on heavy generators, so show a message immediately
        source.sendSuccess(() -> Component.translatable(Keys.STARTED, count, name), false);

        CompletableFuture.supplyAsync(() -> {
            var layouts = new ArrayList<PiecesContainer>();
            // Stops at `count` successes or after the try budget; each try uses the caller's chunk
            // and a fresh seed.
            for (var tries = 0; tries < count * TRIES_PER_LAYOUT && layouts.size() < count; tries++) {
                StructureLayouts.layOut(level, structure.value(), ChunkPos.containing(here), random.nextLong()).ifPresent(layouts::add);
            }
            return layouts;
        }, Util.backgroundExecutor())
                .thenAcceptAsync(layouts -> {
                    if (layouts.isEmpty()) {
                        source.sendFailure(Component.translatable(PiecesCommand.Keys.NONE, name, count * TRIES_PER_LAYOUT));
                        return;
                    }
                    var columns = place(level, structure.value(), here, layouts);
                    // Passing true also broadcasts the result to operators.
                    source.sendSuccess(() -> Component.translatable(Keys.PLACED, layouts.size(), name, columns), true);
                }, source.getServer()) // the world may only be touched from the server thread
                .whenCompleteAsync((ignored, error) -> {
                    // Runs after both earlier stages, so an exception thrown in either the layout
                    // stage or the placement stage is logged and shown here.
                    if (error != null) {
                        ASLog.error("gallery failed", error);
                        source.sendFailure(Component.translatable(Keys.FAILED, error.toString()));
                    }
                }, source.getServer());
        return 1;
    }

    /**
     * Moves every variant on its own cell of a grid near {@code near} and places it in the world.
     * Returns the number of columns.
     */
    private static int place(ServerLevel level, Structure structure, BlockPos near, List<PiecesContainer> layouts) {
        // Square-ish grid: 9 layouts give 3 columns, 10 give 4; rows follow from `i / columns`.
        var columns = (int) Math.ceil(Math.sqrt(layouts.size()));

        // a cell fits the largest variant, so variants never overlap
        var width = layouts.stream().mapToInt(layout -> layout.calculateBoundingBox().getXSpan()).max().orElse(0);
        var length = layouts.stream().mapToInt(layout -> layout.calculateBoundingBox().getZSpan()).max().orElse(0);
        // Example: width 40 and length 60 give gap max(8, 15) = 15, so cells are 55 by 75 blocks.
        var gap = Math.max(MIN_GAP, Math.max(width, length) / 4);
        var cellX = width + gap;
        var cellZ = length + gap;
        // The grid starts one gap away in x and z; its base height is the caller's y.
        var corner = near.offset(gap, 0, gap);
        var generator = level.getChunkSource().getGenerator();

        for (var i = 0; i < layouts.size(); i++) {
            var layout = layouts.get(i);
            var box = layout.calculateBoundingBox();
            // moves the min corner of the layout onto its cell
            var dx = corner.getX() + (i % columns) * cellX - box.minX();
            var dy = corner.getY() - box.minY();
            var dz = corner.getZ() + (i / columns) * cellZ - box.minZ();
            // Pieces are moved in place, so the layout objects in the list are changed.
            layout.pieces().forEach(piece -> piece.move(dx, dy, dz));

            var moved = layout.calculateBoundingBox();
            // The start is tied to the chunk holding the moved layout's center, with a reference
            // count of 0.
            var start = new StructureStart(structure, ChunkPos.containing(moved.getCenter()), 0, layout);

            // `blockToSectionCoord` turns block coordinates into chunk coordinates, giving the
            // chunks the moved box spans.
            var min = new ChunkPos(SectionPos.blockToSectionCoord(moved.minX()), SectionPos.blockToSectionCoord(moved.minZ()));
            var max = new ChunkPos(SectionPos.blockToSectionCoord(moved.maxX()), SectionPos.blockToSectionCoord(moved.maxZ()));
            // loads the chunks around the layout too
            ChunkPos.rangeClosed(new ChunkPos(min.x() - 1, min.z() - 1), new ChunkPos(max.x() + 1, max.z() + 1))
                    .forEach(chunk -> level.getChunk(chunk.x(), chunk.z()));

            // Each call gets a box limited to one chunk horizontally and spanning the full level
            // height, so the layout is built chunk by chunk.
            ChunkPos.rangeClosed(min, max).forEach(chunk -> {
                var chunkBox = new BoundingBox(chunk.getMinBlockX(), level.getMinY(), chunk.getMinBlockZ(),
                        chunk.getMaxBlockX(), level.getMaxY() + 1, chunk.getMaxBlockZ());
                start.placeInChunk(level, level.structureManager(), generator, level.getRandom(), chunkBox, chunk);
            });
        }
        return columns;
    }

    public static final class Keys {
        public static final String STARTED = "commands.cyletor_structures.gallery.started";
        public static final String PLACED = "commands.cyletor_structures.gallery.placed";
        public static final String FAILED = "commands.cyletor_structures.gallery.failed";

        private Keys() {}
    }
}
