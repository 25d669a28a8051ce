/*
 * Offers save_structures with an optional radius. It scans a cube around the source and saves the
 * template of every save-mode structure block in it, then reports how many saved. Without an
 * argument the radius is DEFAULT_RADIUS, and the argument is bounded by 1 and MAX_RADIUS.
 */
package com.cyletor.structures.debug;

import com.cyletor.structures.util.ASLog;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.entity.StructureBlockEntity;
import net.minecraft.world.level.block.state.properties.StructureMode;

/** Command {@code save_structures}: saves the template of every save-mode structure block around the source at once. */
public final class SaveStructuresCommand {
    private static final int DEFAULT_RADIUS = 32;
    /**
     * Bounds the scan: at 64 the cube is 129 by 129 columns of up to 129 blocks, about 2.1 million
     * block entity lookups on the server thread.
     */
    private static final int MAX_RADIUS = 64;

    private SaveStructuresCommand() {}

    static LiteralArgumentBuilder<CommandSourceStack> saveStructures() {
        return Commands.literal("save_structures")
                .executes(command -> save(command, DEFAULT_RADIUS))
                .then(Commands.argument("radius", IntegerArgumentType.integer(1, MAX_RADIUS))
                        .executes(command -> save(command, IntegerArgumentType.getInteger(command, "radius"))));
    }

    /** Saves each structure block within {@code radius} blocks along every axis, as pressing its save button would. */
    private static int save(CommandContext<CommandSourceStack> command, int radius) {
        var source = command.getSource();
        var level = source.getLevel();
        // The cube is centered on the block holding the source's position and reaches radius
        // blocks each way along every axis.
        var center = BlockPos.containing(source.getPosition());
        int saved = 0;
        try {
            // Only y is clamped to the level's height range; x and z run the full width.
            int minY = Math.max(level.getMinY(), center.getY() - radius);
            int maxY = Math.min(level.getMaxY(), center.getY() + radius);
            for (int x = center.getX() - radius; x <= center.getX() + radius; x++) {
                for (int z = center.getZ() - radius; z <= center.getZ() + radius; z++) {
                    for (int y = minY; y <= maxY; y++) {
                        // A block counts only when it is in save mode and its save reports
                        // success.
                        if (level.getBlockEntity(new BlockPos(x, y, z)) instanceof StructureBlockEntity block
                                && block.getMode() == StructureMode.SAVE && block.saveStructure(true)) {
                            saved++;
                        }
                    }
                }
            }
        } catch (RuntimeException e) {
            ASLog.error("saving structures failed", e);
            source.sendFailure(Component.translatable(Keys.FAILED, e.toString()));
            return 0;
        }
        // Copied into a final local because the message lambda cannot capture the changing
        // counter.
        int count = saved;
        // Passing true also shows the message to other operators and writes it to the server log.
        source.sendSuccess(() -> Component.translatable(Keys.SAVED, count, radius), true);
        return count;
    }

    public static final class Keys {
        public static final String SAVED = "commands.cyletor_structures.save_structures.saved";
        public static final String FAILED = "commands.cyletor_structures.save_structures.failed";

        private Keys() {}
    }
}
