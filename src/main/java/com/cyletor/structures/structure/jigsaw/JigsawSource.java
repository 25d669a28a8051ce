/*
 * Starts a jigsaw structure from a template pool and grows it piece by piece. The codec fills in
 * defaults and rejects settings whose horizontal reach exceeds the size bound. The Builder offers
 * the same defaults to code. appendPieces chooses and places the start piece at once, then
 * registers an afterPlacement callback. That callback receives the built pieces and the placed
 * origin, checks the start against the height padding, and lets JigsawAssembler add the remaining
 * pieces, returning false when assembly yields nothing.
 */
package com.cyletor.structures.structure.jigsaw;

import com.cyletor.structures.registry.ASPieceSources;
import com.cyletor.structures.structure.modular.PieceSource;
import com.cyletor.structures.structure.modular.PieceSourceType;
import com.cyletor.structures.structure.modular.TemplateEntry;
import com.cyletor.structures.util.ASLog;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.valueproviders.ConstantInt;
import net.minecraft.util.valueproviders.IntProvider;
import net.minecraft.util.valueproviders.IntProviders;
import net.minecraft.util.valueproviders.UniformInt;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.WorldgenRandom;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.PoolElementStructurePiece;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;
import net.minecraft.world.level.levelgen.structure.pools.DimensionPadding;
import net.minecraft.world.level.levelgen.structure.pools.EmptyPoolElement;
import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElement;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraft.world.level.levelgen.structure.pools.alias.PoolAliasBinding;
import net.minecraft.world.level.levelgen.structure.pools.alias.PoolAliasLookup;
import net.minecraft.world.level.levelgen.structure.structures.JigsawStructure;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public record JigsawSource(
        Holder<StructureTemplatePool> startPool,
        Optional<Identifier> startJigsawName,
        BlockPos offset,
        IntProvider size,
        boolean useExpansionHack,
        JigsawStructure.MaxDistance maxDistanceFromCenter,
        List<PoolAliasBinding> poolAliases,
        DimensionPadding dimensionPadding,
        int maxBacktracks
) implements PieceSource {
    public static final int DEFAULT_MAX_BACKTRACKS = 16;
    public static final int MAX_SIZE = 128;
    /**
     * Reserved on top of the horizontal reach in verifyRange, so with MAX_SIZE 128 the distance
     * plus offset may be at most 116.
     */
    private static final int TERRAIN_ADAPTATION_MARGIN = 12;

    /**
     * Omitted fields fall back to these defaults: zero offset, a constant size of 7, no expansion
     * hack, a distance of 80, no aliases, the jigsaw default padding and 16 backtracks. size must
     * lie in 0..128 and max_backtracks in 0..1024. verifyRange runs after decoding and can still
     * turn the result into an error.
     */
    public static final MapCodec<JigsawSource> CODEC = RecordCodecBuilder.<JigsawSource>mapCodec(instance -> instance.group(
            StructureTemplatePool.CODEC.fieldOf("start_pool").forGetter(JigsawSource::startPool),
            Identifier.CODEC.optionalFieldOf("start_jigsaw_name").forGetter(JigsawSource::startJigsawName),
            BlockPos.CODEC.optionalFieldOf("offset", BlockPos.ZERO).forGetter(JigsawSource::offset),
            IntProviders.codec(0, MAX_SIZE).optionalFieldOf("size", ConstantInt.of(7)).forGetter(JigsawSource::size),
            Codec.BOOL.optionalFieldOf("use_expansion_hack", false).forGetter(JigsawSource::useExpansionHack),
            JigsawStructure.MaxDistance.CODEC.optionalFieldOf("max_distance_from_center", new JigsawStructure.MaxDistance(80)).forGetter(JigsawSource::maxDistanceFromCenter),
            Codec.list(PoolAliasBinding.CODEC).optionalFieldOf("pool_aliases", List.of()).forGetter(JigsawSource::poolAliases),
            DimensionPadding.CODEC.optionalFieldOf("dimension_padding", JigsawStructure.DEFAULT_DIMENSION_PADDING).forGetter(JigsawSource::dimensionPadding),
            Codec.intRange(0, 1024).optionalFieldOf("max_backtracks", DEFAULT_MAX_BACKTRACKS).forGetter(JigsawSource::maxBacktracks)
    ).apply(instance, JigsawSource::new)).validate(JigsawSource::verifyRange);

    /**
     * List.copyOf makes an unmodifiable copy, so later edits to the caller's list, such as the
     * Builder's, do not reach this record.
     */
    public JigsawSource {
        poolAliases = List.copyOf(poolAliases);
    }

    /**
     * Uses the larger of |x| and |z| of the offset; Y is ignored. Example: a distance of 80 with
     * offset (20, 5, -30) gives 80 + 30 + 12 = 122, which passes, while a distance of 100 gives
     * 142 and fails.
     */
    private static DataResult<JigsawSource> verifyRange(JigsawSource source) {
        int offset = Math.max(Math.abs(source.offset.getX()), Math.abs(source.offset.getZ()));
        if (source.maxDistanceFromCenter.horizontal() + offset + TERRAIN_ADAPTATION_MARGIN > MAX_SIZE) {
            return DataResult.error(() -> "max_distance_from_center plus the horizontal offset must be at most %d".formatted(MAX_SIZE - TERRAIN_ADAPTATION_MARGIN));
        }
        return DataResult.success(source);
    }

    @Override
    public void appendPieces(StructurePiecesBuilder pieces, Context context) {
        Structure.GenerationContext generation = context.generation();
        WorldgenRandom random = generation.random();
        StructureTemplateManager templates = generation.structureTemplateManager();
        Registry<StructureTemplatePool> pools = generation.registryAccess().lookupOrThrow(Registries.TEMPLATE_POOL);
        Rotation rotation = context.rotation();

        // The offset is rotated with the structure, so it points the same way relative to the
        // rotated layout.
        BlockPos origin = context.origin().offset(this.offset.rotate(rotation));
        // Seeded by the shifted origin and the world seed, so one placement always resolves
        // aliases the same way; the same lookup is later handed to the assembler, so child pools
        // agree with the start pool.
        PoolAliasLookup aliases = PoolAliasLookup.create(this.poolAliases, origin, generation.seed());

        // A keyed holder may be redirected by an alias to another registered pool; an unkeyed
        // holder, or an alias target missing from the registry, falls back to the holder's own
        // pool.
        StructureTemplatePool pool = this.startPool.unwrapKey()
                .flatMap(key -> pools.getOptional(aliases.lookup(key)))
                .orElse(this.startPool.value());
        StructurePoolElement element = pool.getRandomTemplate(random);
        // An empty start element adds no pieces and registers no callback.
        if (element == EmptyPoolElement.INSTANCE) return;

        BlockPos position = origin;
        // The element's jigsaws are listed at origin, shuffled with highest priority first, and
        // the first whose name matches becomes the anchor.
        if (this.startJigsawName.isPresent()) {
            Identifier name = this.startJigsawName.get();
            Optional<StructureTemplate.JigsawBlockInfo> anchor = Jigsaws.shuffled(element, templates, origin, rotation, random).stream()
                    .filter(jigsaw -> name.equals(jigsaw.name()))
                    .findFirst();
            if (anchor.isEmpty()) {
                ASLog.error("No starting jigsaw {} found in start pool {}", name, this.startPool.unwrapKey().map(key -> key.identifier().toString()).orElse("<unregistered>"));
                return;
            }
            // Shifts the piece by the anchor's offset in reverse so the named jigsaw lands on
            // origin. Example: an anchor at origin + (3, 1, -2) gives position origin - (3, 1,
            // -2).
            position = origin.subtract(anchor.get().info().pos().subtract(origin));
        }

        PoolElementStructurePiece start = JigsawAssembler.createPiece(context, element, position, -this.offset.getY(), rotation, element.getBoundingBox(templates, position, rotation));
        // Moves the piece vertically so that the bottom of its box sits exactly at position's Y.
        start.move(0, position.getY() - start.getBoundingBox().minY(), 0);
        pieces.addPiece(start);

        // Sampled once here from the generation random; the callback reuses this value.
        int depth = this.size.sample(random);
        context.afterPlacement((built, placedOrigin) -> {
            BoundingBox box = start.getBoundingBox();
            // An identity check against ZERO skips the test entirely. Otherwise the start is
            // rejected if it reaches into the padding. Example: with min Y -64 and bottom padding
            // 10, a box whose minY is below -54 fails.
            if (this.dimensionPadding != DimensionPadding.ZERO
                    && (box.minY() < generation.heightAccessor().getMinY() + this.dimensionPadding.bottom()
                    || box.maxY() > generation.heightAccessor().getMaxY() - this.dimensionPadding.top())) {
                return false;
            }
            JigsawAssembler.Space free = JigsawAssembler.freeSpace(box, placedOrigin.getY() + this.offset.getY(),
                    this.maxDistanceFromCenter, generation.heightAccessor(), this.dimensionPadding);
            // Boxes of the pieces already in the builder, excluding the start, are handed to
            // assemble.
            List<BoundingBox> others = built.build().pieces().stream()
                    .filter(piece -> piece != start)
                    .map(StructurePiece::getBoundingBox)
                    .toList();
            JigsawAssembler assembler = new JigsawAssembler(context, pools::get, depth, this.useExpansionHack, aliases, this.maxBacktracks);
            Optional<List<PoolElementStructurePiece>> assembled = assembler.assemble(start, element, free, others);
            // The first entry is skipped because it is the start piece, which was already added
            // before the callback was registered.
            assembled.ifPresent(all -> all.subList(1, all.size()).forEach(built::addPiece));
            return assembled.isPresent();
        });
    }

    @Override
    public PieceSourceType type() {
        return ASPieceSources.JIGSAW.get();
    }

    @Override
    public Stream<TemplateEntry> templates() {
        return Stream.empty();
    }

    /**
     * Defaults match the codec's, but build does not call verifyRange, so the range rule is
     * enforced only on decoding.
     */
    public static class Builder {
        private final Holder<StructureTemplatePool> startPool;
        private Optional<Identifier> startJigsawName = Optional.empty();
        private BlockPos offset = BlockPos.ZERO;
        private IntProvider size = ConstantInt.of(7);
        private boolean useExpansionHack = false;
        private JigsawStructure.MaxDistance maxDistanceFromCenter = new JigsawStructure.MaxDistance(80);
        private List<PoolAliasBinding> poolAliases = List.of();
        private DimensionPadding dimensionPadding = JigsawStructure.DEFAULT_DIMENSION_PADDING;
        private int maxBacktracks = DEFAULT_MAX_BACKTRACKS;

        public Builder(Holder<StructureTemplatePool> startPool) {
            this.startPool = startPool;
        }

        public Builder startJigsawName(Identifier jigsawName) {
            this.startJigsawName = Optional.of(jigsawName);
            return this;
        }

        public Builder offset(int x, int y, int z) {
            return this.offset(new BlockPos(x, y, z));
        }

        public Builder offset(BlockPos offset) {
            this.offset = offset;
            return this;
        }

        public Builder size(int size) {
            return this.size(ConstantInt.of(size));
        }

        /**
         * UniformInt draws from min to max inclusive.
         */
        public Builder size(int min, int max) {
            return this.size(UniformInt.of(min, max));
        }

        public Builder size(IntProvider size) {
            this.size = size;
            return this;
        }

        public Builder useExpansionHack(boolean useExpansionHack) {
            this.useExpansionHack = useExpansionHack;
            return this;
        }

        public Builder maxDistanceFromCenter(int maxDistanceFromCenter) {
            return this.maxDistanceFromCenter(new JigsawStructure.MaxDistance(maxDistanceFromCenter));
        }

        public Builder maxDistanceFromCenter(int horizontal, int vertical) {
            return this.maxDistanceFromCenter(new JigsawStructure.MaxDistance(horizontal, vertical));
        }

        public Builder maxDistanceFromCenter(JigsawStructure.MaxDistance maxDistanceFromCenter) {
            this.maxDistanceFromCenter = maxDistanceFromCenter;
            return this;
        }

        public Builder poolAliases(List<PoolAliasBinding> poolAliases) {
            this.poolAliases = poolAliases;
            return this;
        }

        public Builder dimensionPadding(DimensionPadding dimensionPadding) {
            this.dimensionPadding = dimensionPadding;
            return this;
        }

        public Builder maxBacktracks(int maxBacktracks) {
            this.maxBacktracks = maxBacktracks;
            return this;
        }

        public JigsawSource build() {
            return new JigsawSource(this.startPool, this.startJigsawName, this.offset, this.size, this.useExpansionHack,
                    this.maxDistanceFromCenter, this.poolAliases, this.dimensionPadding, this.maxBacktracks);
        }
    }
}
