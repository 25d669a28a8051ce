/*
 * Offers export_templates only when a resources folder is configured. It lists the templates the
 * server's structure manager holds that have a saved .nbt file in the world, then copies each into
 * its namespace's structure folder under the resources. Each copy is counted as added, changed or
 * unchanged, and unchanged files are not rewritten. Namespaces without a data folder are skipped
 * and named afterwards. Any I/O or runtime failure stops the export part way, leaving the files
 * already copied in place.
 */
package com.cyletor.structures.debug;

import com.cyletor.structures.util.ASLog;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.Optional;
import java.util.TreeSet;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.network.chat.Component;

/**
 * Command {@code export_templates}: copies the templates saved in the world into the mod's
 * resources, so structures built in game end up in the sources. Only there when the resources
 * folder is named by the system property {@value #RESOURCES}.
 */
public final class ExportTemplatesCommand {
    /** The system property naming the resources folder, e.g. {@code -Dcyletor_structures.resources=src/main/resources}. */
    public static final String RESOURCES = "cyletor_structures.resources";

    private ExportTemplatesCommand() {}

    /**
     * Empty when the property is unset or blank, so the caller can leave the subcommand out; the
     * folder is read when this is called, not on each run.
     */
    static Optional<LiteralArgumentBuilder<CommandSourceStack>> exportTemplates() {
        return Optional.ofNullable(System.getProperty(RESOURCES)).filter(folder -> !folder.isBlank())
                .map(folder -> Commands.literal("export_templates").executes(command -> export(command.getSource(), Path.of(folder))));
    }

    /** Copies every saved template to {@code data/<namespace>/structure} under the resources, when that namespace has a data folder there. */
    private static int export(CommandSourceStack source, Path resources) {
        var manager = source.getServer().getStructureManager();
        // Keeps only ids whose file exists in the world's generated structure folder, that is the
        // templates saved in game.
        var saved = manager.listTemplates().map(id -> Map.entry(id, manager.createAndValidatePathToGeneratedStructure(id, ".nbt")))
                .filter(entry -> Files.isRegularFile(entry.getValue())).toList();
        if (saved.isEmpty()) {
            source.sendFailure(Component.translatable(Keys.NONE));
            return 0;
        }
        int added = 0, changed = 0, unchanged = 0;
        var skipped = new TreeSet<String>();
        try {
            for (var entry : saved) {
                var id = entry.getKey();
                var from = entry.getValue();
                // Copies only into namespaces that already have a data folder here; others are
                // collected and named after the export instead of creating new folders.
                var data = resources.resolve("data").resolve(id.getNamespace());
                if (!Files.isDirectory(data)) {
                    skipped.add(id.getNamespace());
                    continue;
                }
                // For example, id ns:houses/small goes to data/ns/structure/houses/small.nbt.
                var to = data.resolve("structure").resolve(id.getPath() + ".nbt");
                if (!Files.exists(to)) {
                    added++;
                } else if (NbtIo.readCompressed(from, NbtAccounter.unlimitedHeap()).equals(NbtIo.readCompressed(to, NbtAccounter.unlimitedHeap()))) {
                    // Compared as NBT, so a template saved again without changes stays unchanged.
                    unchanged++;
                    continue;
                } else {
                    changed++;
                }
                // Nested paths may need new folders, and REPLACE_EXISTING overwrites a changed
                // template.
                Files.createDirectories(to.getParent());
                Files.copy(from, to, StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (IOException | RuntimeException e) {
            // The counts gathered before the failure are not reported.
            ASLog.error("exporting templates failed", e);
            source.sendFailure(Component.translatable(Keys.FAILED, e.toString()));
            return 0;
        }
        var exported = Component.translatable(Keys.EXPORTED, added, changed, unchanged);
        // Passing true also shows the message to other operators and writes it to the server log.
        source.sendSuccess(() -> exported, true);
        if (!skipped.isEmpty()) {
            source.sendSuccess(() -> Component.translatable(Keys.SKIPPED, String.join(", ", skipped)), false);
        }
        // Returns how many files were written; unchanged and skipped templates add nothing.
        return added + changed;
    }

    public static final class Keys {
        public static final String EXPORTED = "commands.cyletor_structures.export_templates.exported";
        public static final String NONE = "commands.cyletor_structures.export_templates.none";
        public static final String SKIPPED = "commands.cyletor_structures.export_templates.skipped";
        public static final String FAILED = "commands.cyletor_structures.export_templates.failed";

        private Keys() {}
    }
}
