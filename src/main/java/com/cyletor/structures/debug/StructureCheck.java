/*
 * Walks the piece sources of modular structures down through start pools, pool elements and
 * templates, and collects a Problem wherever a reference leads nowhere: missing templates, pools
 * or loot tables, empty pools or fallbacks, jigsaws with no fitting partner, unreadable fixtures
 * and fixture offsets that are too far. check builds one instance per run, and its templates and
 * pools sets make each shared template and keyed pool be examined once, so a problem is reported
 * under the first structure that reached it. source, pool, element and template recurse into one
 * another: templates lead to pools through their jigsaws, and pools lead back to templates through
 * their elements. Structures of any other type are only counted by type in the report.
 */
package com.cyletor.structures.debug;

import com.cyletor.structures.fixture.EntityFixture;
import com.cyletor.structures.fixture.FillContainerFixture;
import com.cyletor.structures.fixture.FixtureGeneration;
import com.cyletor.structures.fixture.LootContainerFixture;
import com.cyletor.structures.fixture.WeightedFixture;
import com.cyletor.structures.registry.ASBlocks;
import com.cyletor.structures.structure.jigsaw.ConditionalPoolElement;
import com.cyletor.structures.structure.jigsaw.JigsawSource;
import com.cyletor.structures.structure.jigsaw.RepeatedPoolElement;
import com.cyletor.structures.structure.modular.ModularStructure;
import com.cyletor.structures.structure.modular.PieceSource;
import com.cyletor.structures.structure.modular.PieceSources;
import com.cyletor.structures.structure.modular.TemplateEntry;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.NbtOps;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.JigsawBlock;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.pools.ListPoolElement;
import net.minecraft.world.level.levelgen.structure.pools.SinglePoolElement;
import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElement;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.storage.loot.LootTable;

/**
 * Checks the structures of a namespace and the pools, templates, fixtures and loot tables they
 * reach for references that lead nowhere.
 */
public final class StructureCheck {
    /**
     * Prefix of every translation key this check uses, including the subject, problem, location
     * and detail keys.
     */
    private static final String CHECK = "commands.cyletor_structures.check.";
    /**
     * The minecraft:empty id; jigsaws and fallbacks that point at it are skipped instead of being
     * checked as real pools.
     */
    private static final Identifier EMPTY = Identifier.withDefaultNamespace("empty");

    /** A problem with a structure, template or fixture preset, named by its id. */
    public record Problem(Subject subject, String id, Component detail) {
        public enum Subject {
            STRUCTURE, TEMPLATE, FIXTURE_PRESET;

            /**
             * Lowercases the constant name, so FIXTURE_PRESET gives the key ending in
             * "subject.fixture_preset".
             */
            public String translationKey() {
                return CHECK + "subject." + name().toLowerCase(Locale.ROOT);
            }
        }

        /** The chat line: the subject with its id, then the detail. */
        public MutableComponent describe() {
            // The subject key takes the id as its argument, and the problem key takes that subject
            // text followed by the detail.
            return Component.translatable(CHECK + "problem", Component.translatable(subject.translationKey(), id), detail);
        }
    }

    /** @param skipped structure type -> how many structures of it could not be looked into */
    record Report(int structures, int templates, List<Problem> problems, Map<String, Integer> skipped) {}

    private final ServerLevel level;
    /**
     * Grows for the whole run; check copies it into the Report once every structure has been
     * walked.
     */
    private final List<Problem> problems = new ArrayList<>();
    /**
     * Templates already examined, added before the lookup, so a missing template is reported once
     * and still counts toward the report's template total.
     */
    private final Set<Identifier> templates = new HashSet<>();
    /**
     * Keyed pools already examined; an inline pool has no key, is never recorded and is checked
     * again each time it is reached.
     */
    private final Set<Identifier> pools = new HashSet<>();
    /**
     * A snapshot of the loot table ids taken when the check starts, which later lookups compare
     * against.
     */
    private final Set<Identifier> lootTables;

    private StructureCheck(ServerLevel level) {
        this.level = level;
        this.lootTables = Set.copyOf(level.getServer().reloadableRegistries().getKeys(Registries.LOOT_TABLE));
    }

    /** The structures of the namespace, by id. */
    static List<Holder.Reference<Structure>> structures(ServerLevel level, String namespace) {
        // Keeps only structures whose registry key has exactly the given namespace, in the order
        // the registry lists them.
        return level.registryAccess().lookupOrThrow(Registries.STRUCTURE).listElements()
                .filter(holder -> holder.key().identifier().getNamespace().equals(namespace))
                .toList();
    }

    /**
     * Runs one fresh check over the given structures and gathers its counts and problems into a
     * Report.
     */
    static Report check(ServerLevel level, List<Holder.Reference<Structure>> structures) {
        var check = new StructureCheck(level);
        var skipped = new TreeMap<String, Integer>();
        for (var holder : structures) {
            var id = holder.key().identifier().toString();
            if (holder.value() instanceof ModularStructure modular) {
                check.source(id, modular.pieces());
            } else {
                // A structure that is not modular is only counted, under its type id as a string;
                // the TreeMap keeps the types sorted, and String.valueOf turns an unregistered
                // type into "null" instead of failing.
                skipped.merge(String.valueOf(BuiltInRegistries.STRUCTURE_TYPE.getKey(holder.value().type())), 1, Integer::sum);
            }
        }
        // The structure count includes skipped structures, because it is the size of the input
        // list.
        return new Report(structures.size(), check.templates.size(), List.copyOf(check.problems), skipped);
    }

    private void problem(Problem.Subject subject, Object id, String key, Object... args) {
        problems.add(new Problem(subject, id.toString(), Component.translatable(CHECK + key, args)));
    }

    /** Walks weighted and compound sources down to their jigsaw and template sources. */
    private void source(String structure, PieceSource source) {
        // Weighted and compound sources recurse into their children; the default branch takes any
        // other source's template entries directly as pool elements.
        switch (source) {
            case JigsawSource jigsaw -> startPool(structure, jigsaw);
            case PieceSources.WeightedSource weighted -> weighted.sources().forEach(entry -> source(structure, entry.source()));
            case PieceSources.CompoundSource compound -> compound.sources().forEach(child -> source(structure, child));
            default -> source.templates().map(TemplateEntry::element).forEach(element -> element(structure, element));
        }
    }

    private void startPool(String structure, JigsawSource jigsaw) {
        pool(structure, jigsaw.startPool());
        jigsaw.startJigsawName().ifPresent(name -> {
            // Looks only in the start pool's own templates, not its fallback, for a jigsaw whose
            // name equals the requested start jigsaw name.
            boolean found = jigsaws(jigsaw.startPool().value(), false).stream().anyMatch(info -> info.name().equals(name));
            if (!found) problem(Problem.Subject.STRUCTURE, structure, "start_jigsaw", name(jigsaw.startPool()), name);
        });
    }

    /** Checks a pool once, with every element in it. */
    private void pool(String structure, Holder<StructureTemplatePool> holder) {
        // A direct holder has no key and gives null here, so the dedupe check below is bypassed
        // for it.
        var id = holder.unwrapKey().map(ResourceKey::identifier).orElse(null);
        if (id != null && !pools.add(id)) return;
        var fallback = holder.value().getFallback();
        // A fallback that is not minecraft:empty but holds no elements is reported against the
        // pool that names it.
        if (!fallback.is(EMPTY) && fallback.value().size() == 0) {
            problem(Problem.Subject.STRUCTURE, structure, "empty_fallback", name(holder), name(fallback));
        }
        // Weights are ignored; every element is walked whatever its weight.
        holder.value().getTemplates().forEach(pair -> element(structure, pair.getFirst()));
    }

    private void element(String structure, StructurePoolElement element) {
        // Only templates given by id are checked; an element that carries its template inline has
        // nothing to look up.
        singles(element).forEach(single -> single.template.left().ifPresent(id -> template(structure, id)));
    }

    /** The single elements in an element, looking through lists and this mod's wrappers. */
    private static Stream<SinglePoolElement> singles(StructurePoolElement element) {
        // Any other element kind contributes no templates, so it is neither checked nor searched
        // for jigsaws.
        return switch (element) {
            case SinglePoolElement single -> Stream.of(single);
            case ListPoolElement list -> list.getElements().stream().flatMap(StructureCheck::singles);
            case ConditionalPoolElement conditional -> singles(conditional.element());
            case RepeatedPoolElement repeated -> singles(repeated.element());
            default -> Stream.empty();
        };
    }

    /** Checks a template once: that it exists, where its jigsaws lead, and what its containers and fixtures name. */
    private void template(String structure, Identifier id) {
        // A template already seen returns at once, so shared templates and cycles between pools
        // and templates end here.
        if (!templates.add(id)) return;
        var found = level.getStructureManager().get(id);
        if (found.isEmpty()) {
            problem(Problem.Subject.STRUCTURE, structure, "missing_template", id);
            return;
        }
        var template = found.get();
        // A template with no palettes has neither blocks nor jigsaws to examine.
        if (template.palettes.isEmpty()) return;
        // Only the first palette is read, both for block contents and for jigsaws.
        for (var info : template.palettes.getFirst().blocks()) {
            // Only blocks that carry NBT data can name a loot table or fixtures.
            if (info.nbt() != null) contents(id, info);
        }
        var registry = level.registryAccess().lookupOrThrow(Registries.TEMPLATE_POOL);
        for (var jigsaw : template.palettes.getFirst().jigsaws()) {
            // A jigsaw aimed at minecraft:empty is skipped entirely, including the recursion into
            // its pool.
            if (jigsaw.pool().identifier().equals(EMPTY)) continue;
            var pool = registry.get(jigsaw.pool());
            if (pool.isEmpty()) {
                problem(Problem.Subject.STRUCTURE, structure, "missing_pool", jigsaw.name(), id, jigsaw.pool().identifier());
                continue;
            }
            // An empty pool is reported and its target is not matched, since it has no templates
            // to search.
            if (pool.get().value().size() == 0) {
                problem(Problem.Subject.STRUCTURE, structure, "empty_pool", jigsaw.name(), id, jigsaw.pool().identifier());
            } else if (!jigsaw.target().equals(EMPTY)) {
                // The fallback's templates count too, so a partner found only there still
                // satisfies the target.
                var named = jigsaws(pool.get().value(), true).stream().filter(other -> other.name().equals(jigsaw.target())).toList();
                // The partner test below: a horizontal jigsaw accepts any horizontal partner,
                // while a vertical one needs the exact opposite, so a jigsaw facing up needs a
                // partner facing down.
                var facing = JigsawBlock.getFrontFacing(jigsaw.info().state());
                if (named.isEmpty()) {
                    problem(Problem.Subject.STRUCTURE, structure, "unmatched_jigsaw", jigsaw.name(), id, jigsaw.target(), jigsaw.pool().identifier());
                } else if (named.stream().map(other -> JigsawBlock.getFrontFacing(other.info().state())).noneMatch(other ->
                        facing.getAxis().isHorizontal() ? other.getAxis().isHorizontal() : other == facing.getOpposite())) {
                    // Rotation turns a horizontal jigsaw to face any horizontal way, never up or down.
                    problem(Problem.Subject.STRUCTURE, structure, "misfacing_jigsaw", jigsaw.name(), id, jigsaw.target(), jigsaw.pool().identifier());
                }
            }
            // The pool is walked even when its target failed to match, and pool() itself stops at
            // keyed pools already seen.
            pool(structure, pool.get());
        }
    }

    /** The loot tables of containers and the fixtures of markers in a template. */
    private void contents(Identifier template, StructureTemplate.StructureBlockInfo info) {
        // Non-fixture blocks are checked for a LootTable tag, while fixture markers have their
        // fixtures list parsed, each alternative checked, and their offset tested.
        var nbt = info.nbt();
        var at = Component.translatable(CHECK + "at", SpreadCommand.text(info.pos()));
        if (!info.state().is(ASBlocks.FIXTURE)) {
            // The table counts as missing only when the tag parses and its id is absent from the
            // snapshot; a block without the tag produces nothing.
            nbt.read("LootTable", LootTable.KEY_CODEC).filter(table -> !lootTables.contains(table.identifier())).ifPresent(table ->
                    add(template, Component.translatable(CHECK + "missing_loot_table", BuiltInRegistries.BLOCK.getKey(info.state().getBlock()), table.identifier()), at));
            return;
        }
        var name = nbt.getStringOr("name", "");
        // The fixture is labelled by its "name" tag, or by the block id when that tag is blank or
        // absent.
        var fixture = name.isEmpty() ? String.valueOf(BuiltInRegistries.BLOCK.getKey(info.state().getBlock())) : name;
        // A marker without a fixtures list is left alone, and its offset is not checked either.
        if (!nbt.contains("fixtures")) return;
        // Parsed with the registry-aware NBT context, the same way the fixtures list is stored.
        var read = WeightedFixture.LIST_CODEC.parse(level.registryAccess().createSerializationContext(NbtOps.INSTANCE), nbt.get("fixtures"));
        if (read.error().isPresent()) {
            // A list that fails to parse is reported with the codec's message, and nothing else
            // about the marker is checked.
            add(template, Component.translatable(CHECK + "unreadable_fixture", fixture, read.error().get().message()), at);
            return;
        }
        var alternatives = read.getOrThrow();
        for (int i = 0; i < alternatives.size(); i++) {
            // Alternatives are numbered from one in messages, so the entry at index 0 is shown as
            // alternative 1.
            var alternative = Component.translatable(CHECK + "alternative", i + 1);
            for (var missing : missing(alternatives.get(i))) {
                // Each missing pair fills in as kind then id, followed by the alternative's number
                // and the marker's location.
                add(template, Component.translatable(CHECK + "missing_reference", fixture, missing[0], missing[1]).append(" ").append(alternative), at);
            }
        }
        // Generation acts at the marker itself, here at zero, when the offset is too far.
        nbt.read("offset", BlockPos.CODEC).filter(offset -> !FixtureGeneration.actionPos(BlockPos.ZERO, offset, Rotation.NONE).equals(offset))
                .ifPresent(offset -> add(template, Component.translatable(CHECK + "fixture_offset", fixture,
                        SpreadCommand.text(offset), FixtureGeneration.MAX_OFFSET), at));
    }

    /** The kind and id of each reference of a fixture that resolves to nothing. */
    private List<Object[]> missing(WeightedFixture weighted) {
        // Each pair is the reference kind as plain text ("entity" or "loot table") and the id that
        // failed to resolve.
        var missing = new ArrayList<Object[]>();
        // Container fixtures always name one loot table, entity fixtures may name an equipment
        // table, and every other fixture kind names none.
        Optional<ResourceKey<LootTable>> table = switch (weighted.fixture()) {
            case LootContainerFixture fixture -> Optional.of(fixture.lootTable());
            case FillContainerFixture fixture -> Optional.of(fixture.lootTable());
            case EntityFixture fixture -> {
                // An entity id with no registered entity type is recorded before the equipment
                // table is checked.
                if (BuiltInRegistries.ENTITY_TYPE.getOptional(fixture.entity()).isEmpty()) missing.add(new Object[] {"entity", fixture.entity()});
                yield fixture.equipment();
            }
            default -> Optional.empty();
        };
        // The single table found above is looked up in the snapshot, so a fixture adds at most two
        // pairs.
        table.filter(key -> !lootTables.contains(key.identifier())).ifPresent(key -> missing.add(new Object[] {"loot table", key.identifier()}));
        return missing;
    }

    private void add(Identifier template, MutableComponent detail, Component at) {
        // A template problem's detail is always followed by the block position inside that
        // template.
        problems.add(new Problem(Problem.Subject.TEMPLATE, template.toString(), detail.append(" ").append(at)));
    }

    /** The jigsaws of every template in the pool, and in its fallback if asked. */
    private List<StructureTemplate.JigsawBlockInfo> jigsaws(StructureTemplatePool pool, boolean withFallback) {
        // Ids load their template from the structure manager and inline templates are used
        // directly; an id that fails to load drops out quietly here, having been reported where it
        // was walked.
        return Stream.concat(pool.getTemplates().stream(), withFallback ? pool.getFallback().value().getTemplates().stream() : Stream.empty())
                .flatMap(pair -> singles(pair.getFirst()))
                .flatMap(single -> single.template.map(level.getStructureManager()::get, Optional::of).stream())
                .filter(template -> !template.palettes.isEmpty())
                .flatMap(template -> template.palettes.getFirst().jigsaws().stream())
                .toList();
    }

    private static String name(Holder<StructureTemplatePool> pool) {
        // A pool without a key is shown as "inline" in problem texts.
        return pool.unwrapKey().map(key -> key.identifier().toString()).orElse("inline");
    }
}
