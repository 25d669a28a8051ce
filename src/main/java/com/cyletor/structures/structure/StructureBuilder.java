package com.cyletor.structures.structure;

import com.cyletor.structures.structure.filter.PlacementFilter;
import com.cyletor.structures.structure.filter.PlacementFilters;
import com.mojang.serialization.DataResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.BiomeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.random.WeightedList;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSpawnOverride;
import net.minecraft.world.level.levelgen.structure.TerrainAdjustment;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessor;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorList;

import org.jspecify.annotations.Nullable;

/**
 * Base builder shared by the concrete structure builders.
 *
 * <p>The subclass must define {@code self()} (returning {@code this}) and implement
 * {@link #create}.
 */
public abstract class StructureBuilder<B extends StructureBuilder<B>> {
    protected final String id;

    /**
     * Resolved lazily at bootstrap against the biome registry lookup; defaults to the overworld
     * tag, so getOrThrow fails then if the tag is absent.
     */
    private Function<HolderGetter<Biome>, HolderSet<Biome>> biomes = lookup -> lookup.getOrThrow(BiomeTags.IS_OVERWORLD);
    /**
     * One override per category; a later call for the same category replaces the earlier one.
     */
    private final Map<MobCategory, StructureSpawnOverride> spawnOverrides = new EnumMap<>(MobCategory.class);
    private GenerationStep.Decoration step = GenerationStep.Decoration.SURFACE_STRUCTURES;
    private TerrainAdjustment terrainAdaptation = TerrainAdjustment.NONE;

    // --- Extended settings storage ---
    private final List<PlacementFilter> filters = new ArrayList<>();
    private @Nullable Function<HolderGetter<StructureProcessorList>, Holder<StructureProcessorList>> processors;
    private boolean onlyWhenPickedFirst;

    protected StructureBuilder(String id) {
        this.id = id;
    }

    protected abstract B self();

    /** Restricts biome spawning to a biome tag. */
    public B biomes(TagKey<Biome> tag) {
        return biomes(lookup -> lookup.getOrThrow(tag));
    }

    /** Restricts biome spawning to the given biomes. */
    @SafeVarargs
    public final B biomes(ResourceKey<Biome>... keys) {
        // Keys are resolved only at bootstrap, so an unregistered key throws then, not here. No
        // keys yields an empty holder set.
        return biomes(lookup -> HolderSet.direct(Arrays.stream(keys).map(lookup::getOrThrow).toList()));
    }

    /** Low-level escape hatch for a custom biome holder set. */
    public B biomes(Function<HolderGetter<Biome>, HolderSet<Biome>> biomes) {
        this.biomes = biomes;
        return self();
    }

    /** Overrides the spawn options for the given mob category. */
    public B spawnOverride(MobCategory category, StructureSpawnOverride override) {
        spawnOverrides.put(category, override);
        return self();
    }

    /**
     * Disables mob spawning of the given categories (all categories if none are given) using the
     * given bounding-box volume.
     */
    public B noSpawns(StructureSpawnOverride.BoundingBoxType boundingBox, MobCategory... categories) {
        // An empty varargs array means every MobCategory. An empty weighted list gives the
        // category nothing to spawn, replacing any earlier override for it.
        for (MobCategory category : categories.length == 0 ? MobCategory.values() : categories) {
            spawnOverride(category, new StructureSpawnOverride(boundingBox, WeightedList.of()));
        }
        return self();
    }

    /** The generation step the structure generates in. */
    public B step(GenerationStep.Decoration step) {
        this.step = step;
        return self();
    }

    /** How the structure adapts to sloped terrain. */
    public B terrainAdaptation(TerrainAdjustment terrainAdaptation) {
        this.terrainAdaptation = terrainAdaptation;
        return self();
    }

    // --- Extended settings: placement filters ---

    /** Adds a placement filter. Reuse a {@link PlacementFilters} instance or a PlacementFilter subclass. */
    public B filter(PlacementFilter filter) {
        filters.add(filter);
        return self();
    }

    /** Restricts generation to the given Y range. */
    public B filterHeightRange(int minY, int maxY) {
        // validate() returns a DataResult; the private overload turns an error result into an
        // IllegalArgumentException.
        return filter(new PlacementFilters.HeightRange(minY, maxY).validate());
    }

    /** Requires ground made of the given blocks. */
    public B filterGroundCheck(TagKey<Block> requiredBelow) {
        return filter(new PlacementFilters.GroundCheck(requiredBelow));
    }

    /** Requires the terrain to be flat within {@code maxHeightDiff}. */
    public B filterFlatness(int maxHeightDiff) {
        return filterFlatness(maxHeightDiff, 0);
    }

    /** Requires the terrain to be flat within {@code maxHeightDiff}, using the given margin. */
    public B filterFlatness(int maxHeightDiff, int margin) {
        return filter(new PlacementFilters.Flatness(maxHeightDiff, margin).validate());
    }

    /** Requires the position to be submerged at least {@code minDepth} blocks deep. */
    public B filterSubmerged(int minDepth) {
        return filter(new PlacementFilters.Submerged(minDepth).validate());
    }

    /** Allows water up to {@code maxDepth} blocks deep. */
    public B filterMaxWaterDepth(int maxDepth) {
        // The minimum depth is fixed at 0, so dry positions pass too.
        return filterWaterDepth(0, maxDepth);
    }

    /** Requires at least {@code minDepth} blocks of water. */
    public B filterMinWaterDepth(int minDepth) {
        // The empty maximum leaves the depth unbounded above.
        return filter(new PlacementFilters.WaterDepth(minDepth, Optional.empty()).validate());
    }

    /** Allows water from {@code minDepth} up to {@code maxDepth} blocks deep. */
    public B filterWaterDepth(int minDepth, int maxDepth) {
        return filter(new PlacementFilters.WaterDepth(minDepth, Optional.of(maxDepth)).validate());
    }

    /** Requires the structure to fit inside a single biome. */
    public B filterWithinBiome() {
        return filterWithinBiome(0);
    }

    /** Requires the structure to fit inside a single biome, with the given margin. */
    public B filterWithinBiome(int margin) {
        return filter(new PlacementFilters.WithinBiome(Optional.empty(), margin).validate());
    }

    /**
     * The error message becomes the exception message; configured() then rethrows it prefixed with
     * this builder's id.
     */
    private B filter(DataResult<? extends PlacementFilter> result) {
        return filter(result.getOrThrow(IllegalArgumentException::new));
    }

    // --- Extended settings: behavior flags ---

    /** Marks the structure to generate only when it is picked first. */
    public B onlyWhenPickedFirst() {
        this.onlyWhenPickedFirst = true;
        return self();
    }

    // --- Extended settings: processors (resolved registry-aware at bootstrap) ---

    /** References a processor list by registry key. */
    public B processors(ResourceKey<StructureProcessorList> list) {
        // Each processors overload replaces the previous choice; only the last call is kept.
        this.processors = lookup -> lookup.getOrThrow(list);
        return self();
    }

    /** References an existing processor list holder. */
    public B processors(Holder<StructureProcessorList> list) {
        this.processors = lookup -> list;
        return self();
    }

    /** Supplies processors inline as a direct holder. */
    public B processors(List<StructureProcessor> processors) {
        return processors(Holder.direct(new StructureProcessorList(processors)));
    }

    /**
     * True as soon as any filter, processor list or the picked-first flag has been set.
     */
    protected boolean hasExtendedSettings() {
        return !filters.isEmpty() || processors != null || onlyWhenPickedFirst;
    }

    /** Hook for subclass argument checks; does nothing by default. */
    protected void validate() {
    }

    /** Validates and builds the structure. */
    public Structure build(BootstrapContext<Structure> context) {
        // Subclass checks run before any registry lookups, so argument errors surface without
        // touching the bootstrap context.
        validate();
        return bootstrap(context);
    }

    /** Creates the concrete structure from the shared and extended settings. */
    protected abstract Structure create(
            Structure.StructureSettings settings, ExtendedStructureSettings extended,
            BootstrapContext<Structure> context
    );

    /**
     * For id "tower" and message "bad size" this gives "structure tower: bad size".
     */
    protected IllegalStateException fail(String message) {
        return new IllegalStateException("structure " + id + ": " + message);
    }

    protected IllegalStateException fail(String message, Throwable cause) {
        return new IllegalStateException("structure " + id + ": " + message, cause);
    }

    /** Runs a configure block, normalizing argument failures into builder-attributed exceptions. */
    static <B extends StructureBuilder<B>> B configured(
            B builder, Consumer<? super B> configure
    ) {
        // Only IllegalArgumentException is rewrapped; any other exception from the configure block
        // propagates unchanged.
        try {
            configure.accept(builder);
            return builder;
        } catch (IllegalArgumentException exception) {
            throw builder.fail(exception.getMessage(), exception);
        }
    }

    Structure bootstrap(BootstrapContext<Structure> context) {
        // Map.copyOf takes an unmodifiable snapshot, so later spawnOverride calls don't alter an
        // already built structure.
        Structure.StructureSettings shared = new Structure.StructureSettings(
                biomes.apply(context.lookup(Registries.BIOME)),
                Map.copyOf(spawnOverrides),
                step,
                terrainAdaptation
        );

        // Without a processors call the extended settings carry Optional.empty(); otherwise the
        // stored function is resolved against the processor-list registry here.
        Optional<Holder<StructureProcessorList>> resolvedProcessors = processors == null ? Optional.empty()
                : Optional.of(processors.apply(context.lookup(Registries.PROCESSOR_LIST)));
        ExtendedStructureSettings extended = new ExtendedStructureSettings(filters, resolvedProcessors, onlyWhenPickedFirst);
        return create(shared, extended, context);
    }
}
