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
        this.packs = List.copyOf(packs);
        this.generated = generated;
    }

    public StructureTemplate getOrCreate(Identifier id) {
        Optional<StructureTemplate> found = get(id);
        if (found.isPresent()) return found.get();
        StructureTemplate template = new StructureTemplate();
        cache.put(id, Optional.of(template));
        return template;
    }

    public Optional<StructureTemplate> get(Identifier id) { return cache.computeIfAbsent(id, this::load); }

    private Optional<StructureTemplate> load(Identifier id) {
        List<Path> candidates = new ArrayList<>();
        candidates.add(generated.resolve(id.getNamespace()).resolve("structures").resolve(id.getPath() + ".nbt"));
        packs.forEach(pack -> candidates.add(pack.resolve("data").resolve(id.getNamespace()).resolve("structure").resolve(id.getPath() + ".nbt")));
        for (Path path : candidates) {
            if (!Files.isRegularFile(path)) continue;
            try {
                return Optional.of(readStructure(NbtIo.readCompressed(path, NbtAccounter.unlimitedHeap())));
            } catch (IOException e) {
                throw new UncheckedIOException("Couldn't load template " + id + " from " + path, e);
            }
        }
        return Optional.empty();
    }

    public StructureTemplate readStructure(CompoundTag tag) {
        StructureTemplate template = new StructureTemplate();
        template.load(tag);
        return template;
    }

    public Stream<Identifier> listTemplates() {
        TreeSet<Identifier> ids = new TreeSet<>(java.util.Comparator.comparing(Identifier::toString));
        list(generated, "structures", ids);
        packs.forEach(pack -> list(pack.resolve("data"), "structure", ids));
        return ids.stream();
    }

    private static void list(Path root, String folder, TreeSet<Identifier> into) {
        if (!Files.isDirectory(root)) return;
        try (Stream<Path> namespaces = Files.list(root)) {
            for (Path ns : namespaces.toList()) {
                Path dir = ns.resolve(folder);
                if (!Files.isDirectory(dir)) continue;
                try (Stream<Path> files = Files.walk(dir)) {
                    files.filter(f -> f.toString().endsWith(".nbt")).forEach(f -> {
                        String path = dir.relativize(f).toString().replace('\\', '/');
                        into.add(Identifier.fromNamespaceAndPath(ns.getFileName().toString(), path.substring(0, path.length() - 4)));
                    });
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public Path createAndValidatePathToGeneratedStructure(Identifier id, String extension) {
        return generated.resolve(id.getNamespace()).resolve("structures").resolve(id.getPath() + extension);
    }

    public boolean save(Identifier id) {
        Optional<StructureTemplate> template = cache.getOrDefault(id, Optional.empty());
        if (template.isEmpty()) return false;
        Path path = createAndValidatePathToGeneratedStructure(id, ".nbt");
        try {
            Files.createDirectories(path.getParent());
            NbtIo.writeCompressed(template.get().save(new CompoundTag()), path);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public void remove(Identifier id) { cache.remove(id); }
    public Path generatedDir() { return generated; }
}
