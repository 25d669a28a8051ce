// Stand-in for the game's template manager (net.minecraft), written from this mod's calls: reads gzip NBT templates from folders.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;
import net.minecraft.nbt.*;
import net.minecraft.resources.Identifier;

public class StructureTemplateManager {
    private final List<Path> packs;
    private final Path generated;
    private final Map<Identifier, Optional<StructureTemplate>> cache = new ConcurrentHashMap<>();

    public StructureTemplateManager(List<Path> packs, Path generated) {
        this.packs = List.copyOf(packs); this.generated = generated;
    }

    public StructureTemplate getOrCreate(Identifier id) { return cache.compute(id, (k, v) -> (v == null ? load(k) : v).or(() -> Optional.of(new StructureTemplate()))).get(); }
    public Optional<StructureTemplate> get(Identifier id) { return cache.computeIfAbsent(id, this::load); }

    private Optional<StructureTemplate> load(Identifier id) {
        for (Path path : Stream.concat(Stream.of(createAndValidatePathToGeneratedStructure(id, ".nbt")),
                packs.stream().map(p -> p.resolve("data/" + id.getNamespace() + "/structure/" + id.getPath() + ".nbt"))).toList()) {
            if (Files.isRegularFile(path)) try {
                StructureTemplate template = new StructureTemplate();
                template.load(NbtIo.readCompressed(path, NbtAccounter.unlimitedHeap()));
                return Optional.of(template);
            } catch (IOException e) {
                // An unreadable template file throws here and stops the lookup, unlike the game,
                // which logs the failure and treats the template as missing.
                throw new UncheckedIOException("Couldn't load template " + id + " from " + path, e);
            }
        }
        return Optional.empty();
    }

    public Stream<Identifier> listTemplates() {
        TreeSet<Identifier> ids = new TreeSet<>(Comparator.comparing(Identifier::toString));
        list(generated, "structures", ids);
        packs.forEach(pack -> list(pack.resolve("data"), "structure", ids));
        return ids.stream();
    }

    private static void list(Path root, String folder, Set<Identifier> into) {
        if (Files.isDirectory(root)) try (Stream<Path> files = Files.walk(root)) {
            files.map(f -> root.relativize(f).toString().replace('\\', '/').split("/", 3)).filter(n -> n.length == 3 && n[1].equals(folder) && n[2].endsWith(".nbt"))
                    .forEach(n -> into.add(Identifier.fromNamespaceAndPath(n[0], n[2].substring(0, n[2].length() - 4))));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public Path createAndValidatePathToGeneratedStructure(Identifier id, String extension) {
        // The path is only resolved and never checked, unlike the game, which rejects identifiers
        // whose path is not normalized or not portable.
        return generated.resolve(id.getNamespace() + "/structures/" + id.getPath() + extension);
    }

    public boolean save(Identifier id) {
        Path path = createAndValidatePathToGeneratedStructure(id, ".nbt");
        Optional<StructureTemplate> template = cache.getOrDefault(id, Optional.empty());
        try {
            if (template.isPresent()) NbtIo.writeCompressed(template.get().save(new CompoundTag()), Files.createDirectories(path.getParent()).resolve(path.getFileName()));
            return template.isPresent();
        } catch (IOException e) {
            return false;
        }
    }
}
