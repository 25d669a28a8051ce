/*
 * Defines a data-driven structure built from a PieceSource, a StartHeight and optional liquid
 * settings, foundation and fixed rotation, all read and written through CODEC. layOut can first
 * reject a chunk when no valid biome lies within the start-height bounds. It then lays the pieces
 * out at y = 0, measures the start height against their footprint and shifts the pieces up to that
 * height. Any queued placement steps run after that, and the method returns either a Candidate or
 * an Evaluation saying why the chunk yields nothing. Builder collects the same fields for data
 * generation and waits for a BootstrapContext to provide registry lookups before it creates the
 * piece source.
 */
package com.cyletor.structures.structure.modular;

import com.cyletor.structures.registry.ASStructureTypes;
import com.cyletor.structures.structure.ExtendedStructure;
import com.cyletor.structures.structure.ExtendedStructureSettings;
import com.cyletor.structures.structure.Foundation;
import com.cyletor.structures.structure.StructureBuilder;
import com.cyletor.structures.structure.filter.TerrainSampler;
import com.cyletor.structures.structure.jigsaw.JigsawSource;
import com.mojang.datafixers.util.Either;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.Objects;
import java.util.Optional;
import java.util.OptionalInt;
import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.InclusiveRange;
import net.minecraft.util.Mth;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.WorldGenerationContext;
import net.minecraft.world.level.levelgen.heightproviders.HeightProvider;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraft.world.level.levelgen.structure.templatesystem.LiquidSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorList;

import org.jetbrains.annotations.ApiStatus;
import org.jspecify.annotations.Nullable;

public class ModularStructure extends ExtendedStructure {
    /**
     * The default start height is the surface at offset 0, used both when start_height is absent
     * from the data and by Builder.
     */
    public static final StartHeight ON_SURFACE_START_HEIGHT = StartHeight.at(HeightAnchor.surface(0));

    /**
     * Optional fields fall back to the defaults given here, so the data needs only the base
     * settings plus pieces; the group order must match the constructor's parameter order.
     */
    public static final MapCodec<ModularStructure> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Structure.settingsCodec(instance),
            extendedSettingsCodec(instance),
            PieceSource.CODEC.fieldOf("pieces").forGetter(ModularStructure::pieces),
            StartHeight.CODEC.optionalFieldOf("start_height", ON_SURFACE_START_HEIGHT).forGetter(ModularStructure::startHeight),
            LiquidSettings.CODEC.optionalFieldOf("liquid_settings", LiquidSettings.IGNORE_WATERLOGGING).forGetter(ModularStructure::liquidSettings),
            Foundation.CODEC.optionalFieldOf("foundation").forGetter(ModularStructure::foundation),
            Rotation.CODEC.optionalFieldOf("rotation").forGetter(ModularStructure::rotation)
    ).apply(instance, ModularStructure::new));

    private final PieceSource pieces;
    private final StartHeight startHeight;
    private final LiquidSettings liquidSettings;
    private final Optional<Foundation> foundation;
    /**
     * Empty means no fixed rotation, so each layout draws a random one from the generation random.
     */
    private final Optional<Rotation> rotation;

    public ModularStructure(StructureSettings settings, ExtendedStructureSettings extendedSettings, PieceSource pieces, StartHeight startHeight, LiquidSettings liquidSettings, Optional<Foundation> foundation, Optional<Rotation> rotation) {
        super(settings, extendedSettings);
        this.pieces = pieces;
        this.startHeight = startHeight;
        this.liquidSettings = liquidSettings;
        this.foundation = foundation;
        this.rotation = rotation;
    }

    @Override
    protected Either<Candidate, Evaluation> layOut(GenerationContext context, Timer timer) {
        ChunkPos chunkPos = context.chunkPos();
        // Pieces are first laid out at the chunk's minimum corner with y = 0, because the real
        // height is only known after sampling.
        BlockPos unplaced = new BlockPos(chunkPos.getMinBlockX(), 0, chunkPos.getMinBlockZ());
        WorldGenerationContext world = new WorldGenerationContext(context.chunkGenerator(), context.heightAccessor());

        // The biome precheck only runs when the start height is tied to a ground heightmap.
        if (startHeight.groundHeightmap().isPresent()) {
            long precheckStart = System.nanoTime();
            Optional<InclusiveRange<Integer>> bounds = startHeight.bounds(world);
            // With no bounds nothing can be narrowed, so layout proceeds; otherwise the column at
            // the chunk corner is tested across the bounds' range.
            boolean mayFit = bounds.isEmpty() || hasValidBiome(context, unplaced.getX(), unplaced.getZ(), bounds.get().minInclusive(), bounds.get().maxInclusive());
            timer.biomePrecheck(System.nanoTime() - precheckStart);

            if (!mayFit) {
                // Report the altitude within the start height bounds that is nearest to sea level.
                int y = Mth.clamp(context.chunkGenerator().getSeaLevel(), bounds.get().minInclusive(),
                        bounds.get().maxInclusive());
                // For example, sea level 63 with bounds 70 to 120 reports y = 70, and bounds 20 to
                // 50 report y = 50.
                return Either.right(new Evaluation.WrongBiome(unplaced.atY(y)));
            }
        }

        long start = System.nanoTime();
        StructurePiecesBuilder builder = new StructurePiecesBuilder();
        // Without a ground heightmap the sampler falls back to WORLD_SURFACE_WG; the same sampler
        // is used by the piece context, the height measurement and the returned Candidate.
        TerrainSampler terrain = new TerrainSampler(context, startHeight.groundHeightmap().orElse(Heightmap.Types.WORLD_SURFACE_WG));
        // The rotation is resolved once here, so every piece appended in this layout sees the same
        // value.
        PieceSource.Context pieceContext = new PieceSource.Context(context, unplaced,
                rotation.orElseGet(() -> Rotation.getRandom(context.random())), terrainAdaptation(),
                liquidSettings, foundation, processors(), terrain, new ArrayList<>());
        pieces.appendPieces(builder, pieceContext);
        timer.pieces(System.nanoTime() - start);
        // An empty builder means the source produced nothing, so the layout is rejected before any
        // height is sampled.
        if (builder.isEmpty()) {
            return Either.right(new Evaluation.NoPieces());
        }

        BoundingBox unplacedFootprint = builder.getBoundingBox();
        // The start height is measured against the footprint of the pieces laid out at y = 0.
        start = System.nanoTime();
        // StartHeight picks the heightmap and HeightMode; measuring against the y = 0 footprint is
        // enough, because HeightMode reads only its x and z edges and the origin's x and z.
        OptionalInt sampled = startHeight.sample(context.random(), world, (heightmap, mode)
                -> mode.measure(terrain, heightmap, unplaced, unplacedFootprint));
        timer.startHeight(System.nanoTime() - start);
        if (sampled.isEmpty()) {
            return Either.right(new Evaluation.NoStartHeight());
        }

        BlockPos origin = unplaced.atY(sampled.getAsInt());
        // The pieces were built at y = 0, so shifting them by the sampled y lifts them to the
        // origin; a sample of 72 moves a piece spanning 0 to 10 up to 72 to 82.
        builder.offsetPiecesVertically(origin.getY());

        // Remaining placement steps run once the origin is known, after checking the biome at the real origin.
        if (!pieceContext.placementSteps().isEmpty()) {
            if (!isValidBiome(context, origin)) {
                return Either.right(new Evaluation.WrongBiome(origin));
            }

            start = System.nanoTime();
            // The queued steps run against the shifted builder; a false result rejects the whole
            // layout as NoPieces.
            boolean placed = pieceContext.place(builder, origin);
            timer.pieces(System.nanoTime() - start);
            if (!placed) {
                return Either.right(new Evaluation.NoPieces());
            }
        }

        // The footprint is taken after the shift and the placement steps, so the Candidate reports
        // the final box rather than the y = 0 one.
        BoundingBox footprint = builder.getBoundingBox();
        // The stub wraps the same builder, so its pieces are exactly the ones measured here.
        return Either.left(new Candidate(origin, terrain, () -> footprint, () -> new Structure.GenerationStub(origin, Either.right(builder))));
    }

    public PieceSource pieces() {
        return pieces;
    }

    public StartHeight startHeight() {
        return startHeight;
    }

    public LiquidSettings liquidSettings() {
        return liquidSettings;
    }

    public Optional<Foundation> foundation() {
        return foundation;
    }

    public Optional<Rotation> rotation() {
        return rotation;
    }

    @Override
    public StructureType<?> type() {
        return ASStructureTypes.MODULAR.get();
    }

    /**
     * The identifier's namespace is kept so that template names passed to the builder resolve
     * within it.
     */
    public static Builder builder(Identifier id) {
        return new Builder(id.getNamespace(), id.getPath());
    }

    /**
     * Holds the same settings as the codec with the same defaults; the piece source is stored as a
     * function and only applied in create, once a BootstrapContext can provide registry lookups.
     */
    public static class Builder extends StructureBuilder<Builder> {
        private final String namespace;
        private @Nullable Function<BootstrapContext<Structure>, PieceSource> pieces;
        private StartHeight startHeight = ON_SURFACE_START_HEIGHT;
        private LiquidSettings liquidSettings = LiquidSettings.IGNORE_WATERLOGGING;
        private Optional<Foundation> foundation = Optional.empty();
        private @Nullable Rotation rotation;

        @ApiStatus.Internal
        public Builder(String namespace, String id) {
            super(id);
            this.namespace = namespace;
        }

        @Override
        protected Builder self() {
            return this;
        }

        // -------------------------------------------------------------------------
        // Pieces — one of these must be called.
        // -------------------------------------------------------------------------

        public Builder single(String template) {
            // A bare template name is resolved in the builder's namespace, so "house" under
            // namespace "mod" becomes mod:house.
            return pieces(getter -> new PieceSources.SingleSource(TemplateEntry.of(Identifier.fromNamespaceAndPath(namespace, template))));
        }

        public Builder single(Consumer<TemplateEntry.Builder> configure) {
            return pieces(getter -> {
                // The template builder receives the processor-list getter, so configure can refer
                // to processor lists by key.
                TemplateEntry.Builder template = new TemplateEntry.Builder(namespace, getter);
                configure.accept(template);
                return new PieceSources.SingleSource(template.build());
            });
        }

        public Builder weighted(Consumer<PieceSources.WeightedBuilder> configure) {
            // Each piece setter, including single and pieces, replaces any earlier source, so only
            // the last call takes effect.
            pieces = context -> {
                PieceSources.WeightedBuilder weighted = new PieceSources.WeightedBuilder(namespace,
                        context.lookup(Registries.PROCESSOR_LIST), context.lookup(Registries.TEMPLATE_POOL));
                configure.accept(weighted);
                return weighted.build();
            };
            return this;
        }

        public Builder compound(Consumer<PieceSources.CompoundBuilder> configure) {
            pieces = context -> {
                PieceSources.CompoundBuilder builder = new PieceSources.CompoundBuilder(namespace,
                        context.lookup(Registries.PROCESSOR_LIST), context.lookup(Registries.TEMPLATE_POOL));
                configure.accept(builder);
                return builder.build();
            };
            return this;
        }

        public Builder jigsaw(ResourceKey<StructureTemplatePool> startPool, Consumer<JigsawSource.Builder> configure) {
            pieces = context -> {
                // The start pool is resolved only when the structure is built; a missing pool
                // throws IllegalStateException, which create rethrows through fail.
                JigsawSource.Builder jigsaw = new JigsawSource.Builder(context.lookup(Registries.TEMPLATE_POOL).getOrThrow(startPool));
                configure.accept(jigsaw);
                return jigsaw.build();
            };
            return this;
        }

        public Builder pieces(Function<HolderGetter<StructureProcessorList>, PieceSource> pieces) {
            // Narrows the bootstrap context to its processor-list lookup, the only lookup the
            // single() sources need.
            this.pieces = context -> pieces.apply(context.lookup(Registries.PROCESSOR_LIST));
            return this;
        }

        // -------------------------------------------------------------------------
        // Vertical placement — a plain sugar over the start height.
        // -------------------------------------------------------------------------

        public Builder surface() {
            return surface(0);
        }

        public Builder surface(int offset) {
            return verticalPlacement(HeightAnchor.surface(offset));
        }

        public Builder surface(int offset, HeightMode mode) {
            return verticalPlacement(HeightAnchor.surface(offset, mode));
        }

        public Builder oceanFloor() {
            return oceanFloor(0);
        }

        public Builder oceanFloor(int offset) {
            return verticalPlacement(HeightAnchor.oceanFloor(offset));
        }

        public Builder oceanFloor(int offset, HeightMode mode) {
            return verticalPlacement(HeightAnchor.oceanFloor(offset, mode));
        }

        public Builder between(HeightAnchor min, HeightAnchor max) {
            return verticalPlacement(StartHeight.between(min, max));
        }

        public Builder verticalPlacement(HeightAnchor anchor) {
            return verticalPlacement(StartHeight.at(anchor));
        }

        public Builder verticalPlacement(HeightProvider provider) {
            return verticalPlacement(StartHeight.of(provider));
        }

        /**
         * Every vertical-placement overload ends here, and a later call replaces an earlier one.
         */
        public Builder verticalPlacement(StartHeight startHeight) {
            this.startHeight = startHeight;
            return this;
        }

        public Builder liquidSettings(LiquidSettings liquidSettings) {
            this.liquidSettings = liquidSettings;
            return this;
        }

        public Builder foundation() {
            return foundation(Foundation.repeating());
        }

        public Builder foundation(BlockState state, int maxDepth) {
            return foundation(Foundation.of(state, maxDepth));
        }

        public Builder foundation(Foundation foundation) {
            this.foundation = Optional.of(foundation);
            return this;
        }

        /**
         * Fixes the rotation every piece is placed with, instead of rolling one per generation.
         */
        public Builder fixedRotation(Rotation rotation) {
            // The rotation is stored as nullable and wrapped with Optional.ofNullable in create,
            // so leaving it unset keeps the random rotation per generation.
            this.rotation = rotation;
            return this;
        }

        @Override
        protected void validate() {
            super.validate();
            if (pieces == null) {
                throw fail("no piece source was set - call single(), weighted(), compound() or jigsaw()");
            }
        }

        @Override
        public ModularStructure build(BootstrapContext<Structure> context) {
            return (ModularStructure) super.build(context);
        }

        @Override
        protected ModularStructure create(StructureSettings settings, ExtendedStructureSettings extendedSettings, BootstrapContext<Structure> context) {
            PieceSource builtPieces;
            try {
                // requireNonNull narrows the nullable field, and validate rejects a missing
                // source; an IllegalStateException thrown while building the source is rethrown
                // through fail with its message and cause.
                builtPieces = Objects.requireNonNull(pieces).apply(context);
            } catch (IllegalStateException exception) {
                throw fail(exception.getMessage(), exception);
            }

            return new ModularStructure(settings, extendedSettings, builtPieces, startHeight, liquidSettings,
                    foundation, Optional.ofNullable(rotation));
        }
    }
}
