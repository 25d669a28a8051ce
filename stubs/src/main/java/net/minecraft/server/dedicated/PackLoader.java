// Stand-in for the game's data pack loading (net.minecraft), written from this mod's calls: reads one pack folder through the registered codecs.
package net.minecraft.server.dedicated;

import com.cyletor.structures.util.RegistryConditionContext;
import com.google.gson.*;
import com.mojang.serialization.*;
import java.io.IOException;
import java.nio.file.*;
import java.util.*;
import java.util.stream.Stream;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.structure.*;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraft.world.level.levelgen.structure.templatesystem.*;
import net.minecraft.world.level.storage.loot.LootTable;
import net.neoforged.neoforge.common.conditions.ICondition;
import net.neoforged.neoforge.registries.datamaps.DataMapType;

final class PackLoader {
    static final ResourceKey<Biome> PLAINS = biome("plains"), DESERT = biome("desert"), OCEAN = biome("ocean"), NETHER_WASTES = biome("nether_wastes");

    private record Dynamic<T>(ResourceKey<? extends Registry<T>> key, Codec<T> codec) {}

    /**
     * Only these four worldgen registries are filled from the pack, while the game also reads
     * other worldgen folders such as configured features, noise settings and dimension types.
     */
    private static final List<Dynamic<?>> DYNAMIC = List.of(new Dynamic<>(Registries.PROCESSOR_LIST, StructureProcessorType.DIRECT_CODEC),
            new Dynamic<>(Registries.TEMPLATE_POOL, StructureTemplatePool.DIRECT_CODEC), new Dynamic<>(Registries.STRUCTURE, Structure.DIRECT_CODEC),
            new Dynamic<>(Registries.STRUCTURE_SET, StructureSet.DIRECT_CODEC));

    record Loaded(RegistryAccess.Frozen registries, Map<ResourceKey<LootTable>, LootTable> lootTables) {}

    private final Path data;
    private final List<Path> files;
    private final List<String> errors = new ArrayList<>();
    private final Map<ResourceKey<?>, MappedRegistry<?>> registries = new LinkedHashMap<>();
    private final RegistryOps<JsonElement> ops;
    private final ICondition.IContext conditions;

    private PackLoader(Path pack) throws IOException {
        data = pack.resolve("data");
        try (var walk = Files.walk(data)) {
            files = walk.filter(f -> f.toString().endsWith(".json")).sorted().toList();
        }
        BuiltInRegistries.REGISTRY.stream().forEach(r -> registries.put(r.key(), (MappedRegistry<?>) r));
        var dynamic = new ArrayList<MappedRegistry<?>>(List.of(biomes()));
        DYNAMIC.forEach(d -> dynamic.add(new MappedRegistry<>(d.key())));
        dynamic.forEach(r -> registries.put(r.key(), r));
        var lookup = HolderLookup.Provider.create(Stream.concat(BuiltInRegistries.REGISTRY.stream(),
                dynamic.stream().map(MappedRegistry::createRegistrationLookup)));
        ops = RegistryOps.create(JsonOps.INSTANCE, lookup);
        conditions = new RegistryConditionContext(lookup);
    }

    static Loaded load(Path pack, List<DataMapType<?, ?>> dataMapTypes) throws IOException {
        if (!Files.isDirectory(pack.resolve("data"))) throw new IOException("Not a data pack folder (no data/ inside): " + pack);
        var l = new PackLoader(pack);
        DYNAMIC.forEach(l::entries);
        l.empty(Registries.TEMPLATE_POOL, k -> new StructureTemplatePool(l.<StructureTemplatePool>registry(Registries.TEMPLATE_POOL).createRegistrationLookup().getOrThrow(k), List.of()));
        l.empty(Registries.PROCESSOR_LIST, k -> new StructureProcessorList(List.of()));
        var loot = new LinkedHashMap<ResourceKey<LootTable>, LootTable>();
        l.read("loot_table").forEach((id, json) -> l.decode(LootTable.DIRECT_CODEC, json, "loot table " + id)
                .ifPresent(table -> loot.put(ResourceKey.create(Registries.LOOT_TABLE, id), table)));
        l.registries.values().forEach(l::tags);
        l.registries.values().forEach(r -> {
            try {
                r.freeze();
            } catch (IllegalStateException e) {
                l.errors.add(e.getMessage());
            }
        });
        dataMapTypes.forEach(l::dataMap);
        if (!l.errors.isEmpty()) throw new IOException("Data pack " + pack + " failed to load:\n  " + String.join("\n  ", l.errors));
        return new Loaded(RegistryAccess.of(l.registries.values()), loot);
    }

    private static ResourceKey<Biome> biome(String name) { return ResourceKey.create(Registries.BIOME, Identifier.withDefaultNamespace(name)); }

    /**
     * Only these four fixed biomes exist and biome files in the pack are never read, while the
     * game loads biomes from data packs.
     */
    private static MappedRegistry<Biome> biomes() {
        var b = new MappedRegistry<Biome>(Registries.BIOME);
        b.bindTags(Map.of(TagKey.create(Registries.BIOME, Identifier.withDefaultNamespace("is_overworld")),
                List.of(b.register(PLAINS, new Biome(0.8f)), b.register(DESERT, new Biome(2)), b.register(OCEAN, new Biome(0.5f))),
                TagKey.create(Registries.BIOME, Identifier.withDefaultNamespace("is_nether")), List.of(b.register(NETHER_WASTES, new Biome(2)))));
        return b;
    }

    @SuppressWarnings("unchecked")
    private <T> MappedRegistry<T> registry(ResourceKey<? extends Registry<T>> key) { return (MappedRegistry<T>) registries.get(key); }

    private <T> void entries(Dynamic<T> d) {
        var registry = registry(d.key());
        read(Registries.elementsDirPath(d.key())).forEach((id, json) -> decode(d.codec(), json, d.key().identifier().getPath() + " " + id)
                .ifPresent(value -> registry.register(ResourceKey.create(d.key(), id), value)));
    }

    private <T> void empty(ResourceKey<? extends Registry<T>> key, java.util.function.Function<ResourceKey<T>, T> value) {
        var r = registry(key);
        var k = ResourceKey.create(key, Identifier.withDefaultNamespace("empty"));
        if (r.get(k).isEmpty()) r.register(k, value.apply(k));
    }

    private <T> Optional<T> decode(Codec<T> codec, JsonElement json, String what) {
        var result = codec.parse(ops, json);
        result.error().ifPresent(e -> errors.add(what + ": " + e.message()));
        return result.result();
    }

    private Map<Identifier, JsonElement> read(String dir) {
        var found = new TreeMap<Identifier, JsonElement>();
        var root = Path.of(dir);
        int n = root.getNameCount() + 1;
        for (Path file : files) {
            var rel = data.relativize(file);
            if (rel.getNameCount() <= n || !rel.subpath(1, n).equals(root)) continue;
            var path = rel.subpath(n, rel.getNameCount()).toString().replace('\\', '/');
            try {
                var json = JsonParser.parseString(Files.readString(file));
                if (!(json instanceof JsonObject o) || !o.has("neoforge:conditions")
                        || decode(ICondition.LIST_CODEC, o.remove("neoforge:conditions"), file + " conditions").map(c -> c.stream().allMatch(i -> i.test(conditions))).orElse(false))
                    found.put(Identifier.fromNamespaceAndPath(rel.getName(0).toString(), path.substring(0, path.length() - 5)), json);
            } catch (IOException | RuntimeException e) {
                errors.add(file + ": " + e.getMessage());
            }
        }
        return found;
    }

    private record TagEntry(Identifier id, boolean tag, boolean required) {}

    private <T> void tags(MappedRegistry<T> registry) {
        var raw = new LinkedHashMap<Identifier, List<TagEntry>>();
        registry.listTags().forEach(set -> raw.put(set.key().location(), new ArrayList<>(set.stream()
                .flatMap(h -> h.unwrapKey().stream()).map(k -> new TagEntry(k.identifier(), false, true)).toList())));
        read(Registries.tagsDirPath(registry.key())).forEach((id, json) -> {
            try {
                var object = json.getAsJsonObject();
                var entries = raw.computeIfAbsent(id, k -> new ArrayList<>());
                if (object.has("replace") && object.get("replace").getAsBoolean()) entries.clear();
                for (JsonElement value : object.getAsJsonArray("values")) {
                    var o = value.isJsonObject() ? value.getAsJsonObject() : null;
                    var text = o != null ? o.get("id").getAsString() : value.getAsString();
                    entries.add(new TagEntry(Identifier.parse(text.replaceFirst("^#", "")), text.startsWith("#"), o == null || !o.has("required") || o.get("required").getAsBoolean()));
                }
            } catch (RuntimeException e) {
                errors.add("tag " + id + " of " + registry.key().identifier() + ": " + e.getMessage());
            }
        });
        if (raw.isEmpty()) return;
        var bound = new LinkedHashMap<TagKey<T>, List<Holder<T>>>();
        raw.keySet().forEach(id -> resolve(registry, id, raw, bound, new HashSet<>()));
        registry.bindTags(bound);
    }

    private <T> List<Holder<T>> resolve(MappedRegistry<T> registry, Identifier id, Map<Identifier, List<TagEntry>> raw,
                                        Map<TagKey<T>, List<Holder<T>>> resolved, Set<Identifier> visiting) {
        var key = TagKey.create(registry.key(), id);
        if (resolved.containsKey(key)) return resolved.get(key);
        var of = "tag " + id + " of " + registry.key().identifier();
        if (!visiting.add(id)) {
            errors.add(of + " contains itself");
            return List.of();
        }
        var holders = new LinkedHashSet<Holder<T>>();
        // A missing required entry becomes an error that later fails the whole pack, while the
        // game drops only that tag and logs the missing references.
        for (TagEntry e : raw.get(id)) {
            var entry = e.tag() ? Optional.<Holder.Reference<T>>empty() : registry.get(e.id());
            if (e.tag() && raw.containsKey(e.id())) holders.addAll(resolve(registry, e.id(), raw, resolved, visiting));
            else if (entry.isPresent()) holders.add(entry.get());
            else if (e.required()) errors.add(of + " names missing " + (e.tag() ? "tag #" : "entry ") + e.id());
        }
        resolved.put(key, List.copyOf(holders));
        return resolved.get(key);
    }

    private <R, V> void dataMap(DataMapType<R, V> type) {
        type.values().clear();
        var registry = registry(type.registryKey());
        var file = data.resolve(type.id().getNamespace() + "/data_maps/" + Registries.elementsDirPath(type.registryKey()) + "/" + type.id().getPath() + ".json");
        if (registry == null || !Files.isRegularFile(file)) return;
        try {
            // Reads only the values object of this one file, while NeoForge data map files can
            // also carry replace and remove, which are ignored here.
            JsonParser.parseString(Files.readString(file)).getAsJsonObject().getAsJsonObject("values").entrySet().forEach(e ->
                    decode(type.codec(), e.getValue(), "data map " + type.id() + " value of " + e.getKey()).ifPresent(value ->
                            (e.getKey().startsWith("#") ? registry.get(TagKey.create(type.registryKey(), Identifier.parse(e.getKey().substring(1)))).stream()
                                    .flatMap(HolderSet::stream).flatMap(h -> h.unwrapKey().stream()).toList()
                                    : List.of(ResourceKey.create(type.registryKey(), Identifier.parse(e.getKey())))).forEach(key -> type.load(key, value))));
        } catch (IOException | RuntimeException e) {
            errors.add(file + ": " + e.getMessage());
        }
    }
}
