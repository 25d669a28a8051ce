/*
 * Lists what structures around a chunk would generate with: containers carrying a loot table, and
 * armor stands or item frames that hold something. `layouts` takes candidate chunks from a sweep
 * and decides which structure of the candidate's set generates there. It builds that structure's
 * pieces and passes them to `contents`, which feeds each piece to a `Collector`. The collector
 * walks templates and pool elements, gathering fixed containers, displays, counted pieces and
 * unresolved fixture markers; `draw` then resolves each marker once with the given random source
 * into a container or display. `Display.drops` turns a display into item stacks, rolling its
 * equipment table onto a loaded armor stand.
 */
package com.cyletor.structures.debug;

import com.cyletor.structures.fixture.EmptyFixture;
import com.cyletor.structures.fixture.EntityFixture;
import com.cyletor.structures.fixture.FillContainerFixture;
import com.cyletor.structures.fixture.FixtureCondition;
import com.cyletor.structures.fixture.FixtureGeneration;
import com.cyletor.structures.fixture.LootContainerFixture;
import com.cyletor.structures.fixture.WeightedFixture;
import com.cyletor.structures.registry.ASBlocks;
import com.cyletor.structures.structure.StructureSetOrder;
import com.cyletor.structures.structure.jigsaw.ConditionalPoolElement;
import com.cyletor.structures.structure.jigsaw.RepeatedPoolElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.EquipmentUser;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.enchantment.EnchantmentEffectComponents;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BrushableBlock;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.StructureBlock;
import net.minecraft.world.level.block.state.properties.StructureMode;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.levelgen.structure.PoolElementStructurePiece;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.TemplateStructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.PiecesContainer;
import net.minecraft.world.level.levelgen.structure.pools.EmptyPoolElement;
import net.minecraft.world.level.levelgen.structure.pools.FeaturePoolElement;
import net.minecraft.world.level.levelgen.structure.pools.ListPoolElement;
import net.minecraft.world.level.levelgen.structure.pools.SinglePoolElement;
import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElement;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;

/// Collects the loot containers and display entities that structures generate with,
/// drawing the [com.cyletor.structures.fixture.Fixture] markers they contain by weight.
final class StructureLoot {
    /// `codePieces` counts pieces whose contents cannot be collected, `dataMarkers` the data-mode structure blocks
    record Contents(List<Container> containers, List<Display> displays, int codePieces, int dataMarkers) {}

    /// One structure found by [#layouts] together with its contents
    record Layout(Holder<Structure> structure, Contents contents) {}

    /// Structures found around one chunk; `radius` is the distance of the last one found when the batch was filled,
    /// otherwise the whole searched radius
    record Layouts(List<Layout> layouts, int radius) {}

    private StructureLoot() {}

    /// Finds up to `limit` structures matching `structures`, nearest to `center` first, and collects their contents
    static Layouts layouts(ServerLevel level, Predicate<Holder<Structure>> structures, ChunkPos center, int radius, int limit, RandomSource random) {
        ChunkGeneratorStructureState state = level.getChunkSource().getGeneratorState();
        // Only sets that contain at least one matching structure are swept; a set with no match is
        // never visited.
        List<StructureSet> sets = state.possibleStructureSets().stream()
                .map(Holder::value)
                .filter(set -> set.structures().stream().anyMatch(entry -> structures.test(entry.structure())))
                .toList();

        List<Layout> layouts = new ArrayList<>();
        // Stays at `radius` until a matching structure is recorded; it is reported only when the
        // batch fills.
        int covered = radius;
        var sweep = new StructureCandidates<>(state, sets, StructureSet::placement, center, radius);
        candidates:
        while (layouts.size() < limit && sweep.hasNext()) {
            var candidate = sweep.next();
            // The set's entries are tried in the order given for this seed and chunk, and the
            // first that can generate decides the spot even when the predicate rejects it. For
            // example, if a set holds a village and an outpost, the outpost comes first and only
            // villages match, then nothing is recorded at that chunk.
            for (var entry : StructureSetOrder.of(candidate.source(), state.getLevelSeed(), candidate.chunk())) {
                Holder<Structure> structure = entry.structure();
                Optional<Structure.GenerationStub> stub = structure.value().findValidGenerationPoint(
                        StructureSpread.context(level, state, structure.value(), candidate.chunk()));
                if (stub.isPresent()) {
                    if (structures.test(structure)) {
                        // The same random source is shared by every layout, so each structure's
                        // markers are drawn from its next values.
                        layouts.add(new Layout(structure, contents(level, stub.get().getPiecesBuilder().build(), random)));
                        covered = StructureSpread.distance(center, candidate.chunk());
                    }
                    // only the first structure of the set that can generate at this spot counts
                    continue candidates;
                }
            }
        }
        // Example: with limit 3 and radius 20, three finds with the last at distance 7 report 7;
        // only two finds report 20. A limit of 0 skips the loop and reports `radius`, since 0
        // equals the limit.
        return new Layouts(List.copyOf(layouts), layouts.size() == limit ? covered : radius);
    }

    /// The loot a single structure holds
    static Contents contents(ServerLevel level, PiecesContainer pieces, RandomSource random) {
        var collector = new Collector(level);
        for (StructurePiece piece : pieces.pieces()) {
            // Template pieces bring their own template, settings and position; pooled pieces bring
            // their element, position and rotation; any other piece kind is only counted.
            switch (piece) {
                case TemplateStructurePiece template ->
                        collector.collect(template.template(), template.placeSettings(), template.templatePosition());
                case PoolElementStructurePiece pooled ->
                        collector.collect(pooled.getElement(), pooled.getPosition(), pooled.getRotation());
                default -> collector.codePieces++;
            }
        }
        return collector.draw(random);
    }

    /// Scans a standalone template placed at `origin` without rotation; its fixture markers are left undrawn
    static Collector template(ServerLevel level, StructureTemplate template, BlockPos origin) {
        var collector = new Collector(level);
        // Default settings mean no rotation, so template-relative positions map straight onto
        // `origin`.
        collector.collect(template, new StructurePlaceSettings(), origin);
        return collector;
    }

    record Container(ResourceKey<LootTable> lootTable, BlockPos pos) {}

    /// An armor stand or item frame and what it holds
    record Display(EntityType<?> type, CompoundTag data,
                    Optional<ResourceKey<LootTable>> equipment,
                    Map<EquipmentSlot, ItemStackTemplate> items,
                    BlockPos pos) {
        private static final Set<EntityType<?>> ITEM_FRAMES = Set.of(EntityType.ITEM_FRAME, EntityType.GLOW_ITEM_FRAME);

        static boolean accepts(EntityType<?> type) {
            // Only these three entity types can become a display; all others in templates or
            // fixtures are ignored.
            return type == EntityType.ARMOR_STAND || ITEM_FRAMES.contains(type);
        }

        boolean holdsAnything() {
            // A display with no equipment table, no fixed items and neither NBT key is discarded.
            // For example, an empty item frame without an `Item` tag is never listed.
            return equipment.isPresent() || !items.isEmpty()
                    || data.contains("equipment") || data.contains("Item");
        }

        /// The items the display would drop, with its equipment table rolled onto it
        List<ItemStack> drops(ServerLevel level, RandomSource random) {
            if (ITEM_FRAMES.contains(type)) {
                // Item frames yield at most their decoded `Item` tag, read with registry access;
                // the equipment table and item map are not consulted for frames.
                return data.read("Item", ItemStack.CODEC, level.registryAccess().createSerializationContext(NbtOps.INSTANCE)).stream().toList();
            }
            // Loading from a copy keeps the stored tag untouched. If loading fails or yields
            // something other than an armor stand, nothing drops.
            if (!(EntityType.loadEntityRecursive(type, data.copy(), level, EntitySpawnReason.STRUCTURE, entity -> entity) instanceof ArmorStand stand)) {
                return List.of();
            }
            // Set before rolling the table, because the loot parameters take the stand's position
            // as origin.
            stand.setPos(Vec3.atBottomCenterOf(pos));
            equipment.ifPresent(table -> equip(stand, table, level, random));
            // Fixed items go on after the rolled equipment and overwrite it. For example, a rolled
            // iron helmet is replaced when `items` maps the head slot to a diamond helmet.
            items.forEach((slot, item) -> stand.setItemSlot(slot, item.create()));
            return Arrays.stream(EquipmentSlot.values())
                    .map(stand::getItemBySlot)
                    .filter(item -> !item.isEmpty() && !EnchantmentHelper.has(item, EnchantmentEffectComponents.PREVENT_EQUIPMENT_DROP))
                    .toList();
        }

        /// Rolls the equipment table onto the stand, each item into the slot it fits
        private static void equip(ArmorStand stand, ResourceKey<LootTable> table, ServerLevel level, RandomSource random) {
            var params = new LootParams.Builder(level)
                    .withParameter(LootContextParams.ORIGIN, stand.position())
                    .withParameter(LootContextParams.THIS_ENTITY, stand)
                    .create(LootContextParamSets.EQUIPMENT);
            // drop chances are ignored, only the slots matter
            var slots = new EquipmentUser() {
                @Override
                public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
                    stand.setItemSlot(slot, stack);
                }

                @Override
                public ItemStack getItemBySlot(EquipmentSlot slot) {
                    return stand.getItemBySlot(slot);
                }

                @Override
                public void setDropChance(EquipmentSlot slot, float dropChance) {}
            };
            // Slots already filled by earlier stacks of this roll are passed to `resolveSlot`; a
            // stack that resolves to no slot is dropped from the result.
            var filledSlots = new ArrayList<EquipmentSlot>();
            for (ItemStack drop : level.getServer().reloadableRegistries().getLootTable(table).getRandomItems(params, random)) {
                EquipmentSlot slot = slots.resolveSlot(drop, filledSlots);
                if (slot != null) {
                    // The stack is capped by the slot's limit before it is set.
                    slots.setItemSlot(slot, slot.limit(drop));
                    filledSlots.add(slot);
                }
            }
        }
    }

    /// Gathers containers, displays and fixture markers from structure pieces; the markers are drawn by [#draw]
    static final class Collector {
        private final ServerLevel level;
        /**
         * Containers and displays found directly in templates; fixture results are added only to
         * the copies made in `draw`.
         */
        private final List<Container> containers = new ArrayList<>();
        private final List<Display> displays = new ArrayList<>();
        /**
         * Fixture blocks whose outcome is chosen later by `draw`, each with its position.
         */
        private final List<Marker> markers = new ArrayList<>();
        /**
         * Pieces or pool elements whose contents cannot be read from a template.
         */
        private int codePieces;
        private int dataMarkers;

        private Collector(ServerLevel level) {
            this.level = level;
        }

        Contents draw(RandomSource random) {
            // copies, so the collected lists stay untouched across draws
            var containers = new ArrayList<>(this.containers);
            var displays = new ArrayList<>(this.displays);
            // Each marker is drawn independently; an absent result becomes the empty fixture and
            // adds nothing.
            for (var marker : markers) {
                switch (FixtureGeneration.draw(marker.alternatives(), new FixtureCondition.Context(level, marker.pos()), random, false).orElse(EmptyFixture.INSTANCE)) {
                    case LootContainerFixture fixture -> containers.add(new Container(fixture.lootTable(), marker.pos()));
                    // Loot-container and fill-container fixtures both become a container at the
                    // marker's own position.
                    case FillContainerFixture fixture -> containers.add(new Container(fixture.lootTable(), marker.pos()));
                    // An entity fixture becomes a display only if its id is registered, the type
                    // is accepted and it holds something; missing NBT is read as an empty tag.
                    case EntityFixture fixture -> BuiltInRegistries.ENTITY_TYPE.getOptional(fixture.entity())
                            .filter(Display::accepts)
                            .map(type -> new Display(type, fixture.nbt().orElseGet(CompoundTag::new), fixture.equipment(), fixture.items(), marker.pos()))
                            .filter(Display::holdsAnything)
                            .ifPresent(displays::add);
                    default -> {}
                }
            }
            // The counters are copied as collected; drawing never changes them.
            return new Contents(List.copyOf(containers), List.copyOf(displays), codePieces, dataMarkers);
        }

        /// Collects a pool element, descending into list, conditional and repeated elements; empty and feature
        /// elements hold nothing, any other kind is counted as a code piece
        void collect(StructurePoolElement element, BlockPos position, Rotation rotation) {
            switch (element) {
                // The element's template is loaded by location and placed with the piece's
                // rotation at the piece position.
                case SinglePoolElement single -> collect(
                        level.getStructureManager().getOrCreate(single.getTemplateLocation()),
                        new StructurePlaceSettings().setRotation(rotation),
                        position);
                case ListPoolElement list -> list.getElements().forEach(child -> collect(child, position, rotation));
                case ConditionalPoolElement conditional -> collect(conditional.element(), position, rotation);
                // Each copy position gets the inner element collected again with the same
                // rotation.
                case RepeatedPoolElement repeated -> repeated.copyPositions(level.getStructureManager(), position, rotation)
                        .forEach(copy -> collect(repeated.element(), copy, rotation));
                case EmptyPoolElement ignored -> {}
                case FeaturePoolElement ignored -> {}
                default -> codePieces++;
            }
        }

        /// Collects the blocks of a randomly chosen palette and the display entities of a template placed at `origin`
        void collect(StructureTemplate template, StructurePlaceSettings settings, BlockPos origin) {
            // A template without palettes has no blocks to scan, but its entities are still
            // collected.
            if (!template.palettes.isEmpty()) {
                // One palette is chosen using the placement settings and the origin.
                for (var info : settings.getRandomPalette(template.palettes, origin).blocks()) {
                    // Template-relative positions are transformed by the settings, rotation
                    // included, then offset by the origin to give world positions.
                    collect(info, StructureTemplate.calculateRelativePosition(settings, info.pos()).offset(origin));
                }
            }
            for (var info : template.entityInfoList) {
                BlockPos pos = StructureTemplate.calculateRelativePosition(settings, info.blockPos).offset(origin);
                // Only entities whose `id` decodes to an accepted type are kept, using the
                // template's own tag as data, with no equipment table or fixed items.
                info.nbt.read("id", BuiltInRegistries.ENTITY_TYPE.byNameCodec())
                        .filter(Display::accepts)
                        .map(type -> new Display(type, info.nbt, Optional.empty(), Map.of(), pos))
                        .filter(Display::holdsAnything)
                        .ifPresent(displays::add);
            }
        }

        private void collect(StructureTemplate.StructureBlockInfo info, BlockPos pos) {
            // data-mode structure blocks are only counted
            if (info.state().is(Blocks.STRUCTURE_BLOCK) && info.state().getValue(StructureBlock.MODE) == StructureMode.DATA) {
                dataMarkers++;
                return;
            }
            // A block without block-entity data cannot hold a loot table or fixture list.
            if (info.nbt() == null) return;
            // brushable blocks are skipped even when they carry a loot table
            if (info.state().getBlock() instanceof BrushableBlock) return;

            if (info.state().is(ASBlocks.FIXTURE)) {
                var ops = level.registryAccess().createSerializationContext(NbtOps.INSTANCE);
                // A missing or undecodable `fixtures` list still records a marker, with no
                // alternatives.
                markers.add(new Marker(info.nbt().read("fixtures", WeightedFixture.LIST_CODEC, ops).orElse(List.of()), pos));
                return;
            }
            // Any other block is recorded only when its tag decodes a `LootTable` key.
            info.nbt().read("LootTable", LootTable.KEY_CODEC).ifPresent(table -> containers.add(new Container(table, pos)));
        }

        private record Marker(List<WeightedFixture> alternatives, BlockPos pos) {}
    }
}
