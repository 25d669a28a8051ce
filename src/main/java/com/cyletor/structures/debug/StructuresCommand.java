/*
 * Builds the `cyletor` command tree from the subcommand builders; the NeoForge event overload only
 * pulls out the dispatcher and build context and delegates.
 */
package com.cyletor.structures.debug;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

public final class StructuresCommand {
    private StructuresCommand() {}

    public static void register(RegisterCommandsEvent event) {
        register(event.getDispatcher(), event.getBuildContext());
    }

    /// Registers the `cyletor` command tree; the `structures` subcommands require gamemaster permission
    static void register(CommandDispatcher<CommandSourceStack> dispatcher, CommandBuildContext ctx) {
        // The permission check sits on the `structures` literal, so every subcommand attached
        // beneath it inherits it.
        LiteralArgumentBuilder<CommandSourceStack> structures = Commands.literal("structures").requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(SpreadCommand.spread())
                .then(SpreadCommand.visit())
                .then(CheckCommand.check())
                .then(PiecesCommand.pieces())
                .then(GalleryCommand.gallery())
                .then(SaveStructuresCommand.saveStructures());
        // Export is attached only when its builder returns a value.
        ExportTemplatesCommand.exportTemplates().ifPresent(structures::then);
        // `lootStats` sits directly under `cyletor`, outside the `structures` permission check.
        dispatcher.register(Commands.literal("cyletor").then(structures).then(LootStatsCommand.lootStats(ctx)));
    }
}
