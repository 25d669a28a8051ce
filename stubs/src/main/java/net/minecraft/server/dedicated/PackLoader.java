// Stand-in for the game's data pack loading (net.minecraft), written from this mod's calls: reads one pack folder through the registered codecs.
package net.minecraft.server.dedicated;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.stream.Stream;
import net.minecraft.core.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorList;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorType;
import net.minecraft.world.level.storage.loot.LootTable;
import net.neoforged.neoforge.common.conditions.ICondition;
import net.neoforged.neoforge.registries.datamaps.DataMapType;

/**
 * Loads {@code data/<ns>/} of a pack folder: processor lists, template pools, structures and structure sets into new
 * registries (entries may name later ones), loot tables, tags of every registry, and data map values. Files whose
 * {@code neoforge:conditions} fail are skipped; any file that does not decode fails the whole load with every message.
 */
final class PackLoader {
    static final ResourceKey<Biome> PLAINS = biome("plains"), DESERT = biome("desert"), OCEAN = biome("ocean"), NETHER_WASTES = biome("nether_wastes");
    private static final String CONDITIONS = "neoforge:conditions";

    private record Dynamic<T>(ResourceKey<? extends Registry<T>> key, Codec<T> codec) {}

    private static final List<Dynamic<?>> DYNAMIC = List.of(
            new Dynamic<>(Registries.PROCESSOR_LIST, StructureProcessorType.DIRECT_CODEC),
            new Dynamic<>(Registries.TEMPLATE_POOL, StructureTemplatePool.DIRECT_CODEC),
            new Dynamic<>(Registries.STRUCTURE, Structure.DIRECT_CODEC),
            new Dynamic<>(Registries.STRUCTURE_SET, StructureSet.DIRECT_CODEC));

    record Loaded(RegistryAccess.Frozen registries, Map<ResourceKey<LootTable>, LootTable> lootTables) {}

    private final Path pack;
    private final List<String> errors = new ArrayList<>();
    private final Map<ResourceKey<?>, MappedRegistry<?>> registries = new LinkedHashMap<>();
    private final RegistryOps<JsonElement> ops;
    private final ICondition.IContext conditions;

    private PackLoader(Path pack) {
        this.pack = pack;
        BuiltInRegistries.REGISTRY.stream().forEach(r -> registries.put(r.key(), (MappedRegistry<?>) r));
        List<MappedRegistry<?>> dynamic = new ArrayList<>(List.of(biomes()));
        DYNAMIC.forEach(d -> dynamic.add(new MappedRegistry<>(d.key())));
        dynamic.forEach(r -> registries.put(r.key(), r));
        HolderLookup.Provider lookup = HolderLookup.Provider.create(Stream.concat(BuiltInRegistries.REGISTRY.stream(),
                dynamic.stream().map(MappedRegistry::createRegistrationLookup)));
        ops = RegistryOps.create(JsonOps.INSTANCE, lookup);
        conditions = new ICondition.IContext() {
            @Override public <T> boolean isTagLoaded(TagKey<T> key) { return !getTag(key).isEmpty(); }

            @Override public <T> Collection<Holder<T>> getTag(TagKey<T> key) {
                return lookup.lookup(key.registry()).flatMap(l -> l.get(key)).<Collection<Holder<T>>>map(HolderSet::contents).orElse(List.of());
            }
        };
    }

    /** Loads the pack; the data map types get this pack's values only. */
    static Loaded load(Path pack, List<DataMapType<?, ?>> dataMapTypes) throws IOException {
        if (!Files.isDirectory(pack.resolve("data"))) throw new IOException("Not a data pack folder (no data/ inside): " + pack);
        PackLoader loader = new PackLoader(pack);
        DYNAMIC.forEach(loader::entries);
        loader.defaults();
        Map<ResourceKey<LootTable>, LootTable> loot = new LinkedHashMap<>();
        loader.read("loot_table").forEach((id, json) -> loader.decode(LootTable.DIRECT_CODEC, json, "loot table " + id)
                .ifPresent(table -> loot.put(ResourceKey.create(Registries.LOOT_TABLE, id), table)));
        loader.registries.values().forEach(loader::tags);
        loader.registries.values().forEach(r -> {
            try {
                r.freeze();
            } catch (IllegalStateException e) {
                loader.errors.add(e.getMessage());
            }
        });
        dataMapTypes.forEach(loader::dataMap);
        if (!loader.errors.isEmpty()) throw new IOException("Data pack " + pack + " failed to load:\n  " + String.join("\n  ", loader.errors));
        return new Loaded(RegistryAccess.of(loader.registries.values()), loot);
    }

    private static ResourceKey<Biome> biome(String name) { return ResourceKey.create(Registries.BIOME, Identifier.withDefaultNamespace(name)); }

    /** The host's biomes and their usual tags; packs may add to the tags. */
    private static MappedRegistry<Biome> biomes() {
        MappedRegistry<Biome> biomes = new MappedRegistry<>(Registries.BIOME);
        var plains = biomes.register(PLAINS, new Biome(0.8f));
        var desert = biomes.register(DESERT, new Biome(2.0f));
        var ocean = biomes.register(OCEAN, new Biome(0.5f));
        var nether = biomes.register(NETHER_WASTES, new Biome(2.0f));
        biomes.bindTags(Map.of(TagKey.create(Registries.BIOME, Identifier.withDefaultNamespace("is_overworld")), List.of(plains, desert, ocean),
                TagKey.create(Registries.BIOME, Identifier.withDefaultNamespace("is_nether")), List.of(nether)));
        return biomes;
    }

    @SuppressWarnings("unchecked")
    private <T> MappedRegistry<T> registry(ResourceKey<? extends Registry<T>> key) { return (MappedRegistry<T>) registries.get(key); }

    private <T> void entries(Dynamic<T> dynamic) {
        MappedRegistry<T> registry = registry(dynamic.key());
        read(Registries.elementsDirPath(dynamic.key())).forEach((id, json) -> decode(dynamic.codec(), json, dynamic.key().identifier().getPath() + " " + id)
                .ifPresent(value -> registry.register(ResourceKey.create(dynamic.key(), id), value)));
    }

    /** The empty template pool and processor list the game always has. */
    private void defaults() {
        MappedRegistry<StructureTemplatePool> pools = registry(Registries.TEMPLATE_POOL);
        ResourceKey<StructureTemplatePool> emptyPool = ResourceKey.create(Registries.TEMPLATE_POOL, Identifier.withDefaultNamespace("empty"));
        if (pools.get(emptyPool).isEmpty()) pools.register(emptyPool, new StructureTemplatePool(pools.createRegistrationLookup().getOrThrow(emptyPool), List.of()));
        MappedRegistry<StructureProcessorList> lists = registry(Registries.PROCESSOR_LIST);
        ResourceKey<StructureProcessorList> emptyList = ResourceKey.create(Registries.PROCESSOR_LIST, Identifier.withDefaultNamespace("empty"));
        if (lists.get(emptyList).isEmpty()) lists.register(emptyList, new StructureProcessorList(List.of()));
    }

    private <T> Optional<T> decode(Codec<T> codec, JsonElement json, String what) {
        DataResult<T> result = codec.parse(ops, json);
        result.error().ifPresent(e -> errors.add(what + ": " + e.message()));
        return result.result();
    }

    /** The JSON files under data/&lt;ns&gt;/&lt;dir&gt;/ by id, without those whose conditions fail. */
    private Map<Identifier, JsonElement> read(String dir) {
        Map<Identifier, JsonElement> found = new TreeMap<>();
        try (Stream<Path> namespaces = Files.list(pack.resolve("data"))) {
            for (Path ns : namespaces.sorted().toList()) {
                Path root = ns.resolve(dir);
                if (!Files.isDirectory(root)) continue;
                try (Stream<Path> files = Files.walk(root)) {
                    for (Path file : files.filter(f -> f.toString().endsWith(".json")).sorted().toList()) {
                        String path = root.relativize(file).toString().replace('\\', '/');
                        Identifier id = Identifier.fromNamespaceAndPath(ns.getFileName().toString(), path.substring(0, path.length() - 5));
                        try {
                            JsonElement json = JsonParser.parseString(Files.readString(file));
                            if (!(json instanceof JsonObject object) || !object.has(CONDITIONS)
                                    || decode(ICondition.LIST_CODEC, object.remove(CONDITIONS), file + " conditions").map(l -> l.stream().allMatch(c -> c.test(conditions))).orElse(false)) {
                                found.put(id, json);
                            }
                        } catch (RuntimeException e) {
                            errors.add(file + ": " + e.getMessage());
                        }
                    }
                }
            }
        } catch (IOException e) {
            errors.add(dir + ": " + e);
        }
        return found;
    }

    private record TagEntry(Identifier id, boolean tag, boolean required) {}

    /** Binds the registry's tags: its current ones plus those of the pack, nested tags resolved. */
    private <T> void tags(MappedRegistry<T> registry) {
        Map<Identifier, List<TagEntry>> raw = new LinkedHashMap<>();
        registry.listTags().forEach(set -> raw.put(set.key().location(), new ArrayList<>(set.stream()
                .flatMap(h -> h.unwrapKey().stream()).map(k -> new TagEntry(k.identifier(), false, true)).toList())));
        read(Registries.tagsDirPath(registry.key())).forEach((id, json) -> {
            try {
                JsonObject object = json.getAsJsonObject();
                List<TagEntry> entries = raw.computeIfAbsent(id, k -> new ArrayList<>());
                if (object.has("replace") && object.get("replace").getAsBoolean()) entries.clear();
                for (JsonElement value : object.getAsJsonArray("values")) {
                    boolean required = !value.isJsonObject() || !value.getAsJsonObject().has("required") || value.getAsJsonObject().get("required").getAsBoolean();
                    String text = value.isJsonObject() ? value.getAsJsonObject().get("id").getAsString() : value.getAsString();
                    entries.add(new TagEntry(Identifier.parse(text.replaceFirst("^#", "")), text.startsWith("#"), required));
                }
            } catch (RuntimeException e) {
                errors.add("tag " + id + " of " + registry.key().identifier() + ": " + e.getMessage());
            }
        });
        if (raw.isEmpty()) return;
        Map<Identifier, List<Holder<T>>> resolved = new LinkedHashMap<>();
        raw.keySet().forEach(id -> resolve(registry, id, raw, resolved, new HashSet<>()));
        Map<TagKey<T>, List<Holder<T>>> bound = new LinkedHashMap<>();
        resolved.forEach((id, holders) -> bound.put(TagKey.create(registry.key(), id), holders));
        registry.bindTags(bound);
    }

    private <T> List<Holder<T>> resolve(MappedRegistry<T> registry, Identifier id, Map<Identifier, List<TagEntry>> raw,
                                        Map<Identifier, List<Holder<T>>> resolved, Set<Identifier> visiting) {
        if (resolved.containsKey(id)) return resolved.get(id);
        if (!visiting.add(id)) {
            errors.add("tag " + id + " of " + registry.key().identifier() + " contains itself");
            return List.of();
        }
        LinkedHashSet<Holder<T>> holders = new LinkedHashSet<>();
        for (TagEntry entry : raw.get(id)) {
            if (entry.tag() && raw.containsKey(entry.id())) {
                holders.addAll(resolve(registry, entry.id(), raw, resolved, visiting));
            } else if (!entry.tag() && registry.get(ResourceKey.create(registry.key(), entry.id())).isPresent()) {
                holders.add(registry.get(ResourceKey.create(registry.key(), entry.id())).get());
            } else if (entry.required()) {
                errors.add("tag " + id + " of " + registry.key().identifier() + " names missing " + (entry.tag() ? "tag #" : "entry ") + entry.id());
            }
        }
        resolved.put(id, List.copyOf(holders));
        return resolved.get(id);
    }

    /** Reads data/&lt;ns&gt;/data_maps/&lt;registry&gt;/&lt;name&gt;.json: {"values": {"id" or "#tag": value}}. */
    private <R, V> void dataMap(DataMapType<R, V> type) {
        type.values().clear();
        MappedRegistry<R> registry = registry(type.registryKey());
        Path file = pack.resolve("data").resolve(type.id().getNamespace()).resolve("data_maps")
                .resolve(Registries.elementsDirPath(type.registryKey())).resolve(type.id().getPath() + ".json");
        if (registry == null || !Files.isRegularFile(file)) return;
        try {
            JsonObject values = JsonParser.parseString(Files.readString(file)).getAsJsonObject().getAsJsonObject("values");
            values.entrySet().forEach(e -> decode(type.codec(), e.getValue(), "data map " + type.id() + " value of " + e.getKey()).ifPresent(value -> {
                List<ResourceKey<R>> keys = e.getKey().startsWith("#")
                        ? registry.get(TagKey.create(type.registryKey(), Identifier.parse(e.getKey().substring(1)))).stream()
                                .flatMap(HolderSet::stream).flatMap(h -> h.unwrapKey().stream()).toList()
                        : List.of(ResourceKey.create(type.registryKey(), Identifier.parse(e.getKey())));
                keys.forEach(key -> type.load(key, value));
            }));
        } catch (IOException | RuntimeException e) {
            errors.add(file + ": " + e.getMessage());
        }
    }
}
