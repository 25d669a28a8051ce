/*
 * Wraps another structure pool element and hands all of its geometry, jigsaw lookup, placement and
 * data-marker handling to that element, while adding count limits (a minimum, a soft minimum and
 * an optional maximum), an inclusive depth window and a list of placement filters. The codec reads
 * the count fields and the depth/filter fields as flat siblings of "element". Those values are
 * checked by the same problem helpers the constructor uses, so bad data fails to decode instead of
 * throwing. allowsDepth and passesFilters are checks a caller can run before choosing this
 * element.
 */
package com.cyletor.structures.structure.jigsaw;

import com.cyletor.structures.registry.ASPoolElements;
import com.cyletor.structures.structure.filter.PlacementFilter;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.util.ExtraCodecs;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElement;
import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElementType;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraft.world.level.levelgen.structure.templatesystem.LiquidSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public class ConditionalPoolElement extends StructurePoolElement {
    /**
     * min_depth defaults to 0, max_depth may be absent and filters defaults to an empty list.
     * validate turns a depthProblem message into a decode error, so min_depth 5 with max_depth 3
     * is rejected with "max_depth must be at least min_depth".
     */
    private static final MapCodec<Placement> PLACEMENT_CODEC = RecordCodecBuilder.<Placement>mapCodec(instance -> instance.group(
                    ExtraCodecs.NON_NEGATIVE_INT.optionalFieldOf("min_depth", 0).forGetter(Placement::minDepth), ExtraCodecs.NON_NEGATIVE_INT.optionalFieldOf("max_depth").forGetter(Placement::maxDepth), PlacementFilter.CODEC.listOf().optionalFieldOf("filters", List.of()).forGetter(Placement::filters))
            .apply(instance, Placement::new))
            .validate(placement -> depthProblem(placement.minDepth(), placement.maxDepth())
            .<DataResult<Placement>>map(problem -> DataResult.error(() -> problem))
            .orElseGet(() -> DataResult.success(placement)));
    /**
     * soft_min_count is checked as if it equalled min_count when absent. For example, min_count 2
     * and max_count 1 with no soft value gives softMin 2, and decoding fails with "max_count must
     * be at least soft_min_count".
     */
    private static final MapCodec<Counts> COUNTS_CODEC = RecordCodecBuilder.<Counts>mapCodec(instance -> instance.group(
                    ExtraCodecs.NON_NEGATIVE_INT.optionalFieldOf("min_count", 0).forGetter(Counts::min),
                    ExtraCodecs.NON_NEGATIVE_INT.optionalFieldOf("soft_min_count").forGetter(Counts::softMin),
                    ExtraCodecs.NON_NEGATIVE_INT.optionalFieldOf("max_count").forGetter(Counts::max))
            .apply(instance, Counts::new))
            .validate(counts -> countProblem(counts.min(), counts.softMin().orElse(counts.min()), counts.max())
            .<DataResult<Counts>>map(problem -> DataResult.error(() -> problem))
            .orElseGet(() -> DataResult.success(counts)));

    /**
     * Both map codecs merge into the same object as "element", so their keys sit beside it rather
     * than nested. On decode, a missing soft_min_count becomes min_count.
     */
    public static final MapCodec<ConditionalPoolElement> CODEC = RecordCodecBuilder.mapCodec(
            instance -> instance.group(
                    StructurePoolElement.CODEC.fieldOf("element").forGetter(ConditionalPoolElement::element),
                    // soft_min_count is only written when it differs from min_count
                    COUNTS_CODEC.forGetter(conditional -> new Counts(conditional.minCount, Optional.of(conditional.softMinCount).filter(softMin -> softMin != conditional.minCount), conditional.maxCount)),
                    PLACEMENT_CODEC.forGetter(conditional -> new Placement(conditional.minDepth, conditional.maxDepth, conditional.filters))
            ).apply(instance,
                    (element, counts, placement) -> new ConditionalPoolElement(element, counts.min(), counts.softMin().orElse(counts.min()), counts.max(), placement.minDepth(), placement.maxDepth(), placement.filters())
            )
    );

    private final StructurePoolElement element;
    private final int minCount;
    /**
     * After construction, minCount <= softMinCount, and softMinCount <= maxCount when a maximum is
     * present.
     */
    private final int softMinCount;
    /**
     * Empty means the count has no upper bound.
     */
    private final Optional<Integer> maxCount;
    private final int minDepth;
    /**
     * Empty means any depth at or above minDepth is allowed.
     */
    private final Optional<Integer> maxDepth;
    private final List<PlacementFilter> filters;

    /**
     * Builds an element with no depth limits and no filters. minDepth 0 with no maximum accepts
     * every non-negative depth.
     */
    public ConditionalPoolElement(StructurePoolElement element, int minCount, int softMinCount, Optional<Integer> maxCount) {
        this(element, minCount, softMinCount, maxCount, 0, Optional.empty(), List.of());
    }

    /**
     * Count problems are checked before depth problems. Only the first message found is thrown as
     * an IllegalArgumentException.
     */
    public ConditionalPoolElement(StructurePoolElement element, int minCount, int softMinCount, Optional<Integer> maxCount, int minDepth, Optional<Integer> maxDepth, List<PlacementFilter> filters) {
        // The wrapped element's projection is passed up, though getProjection later reads from the
        // wrapped element directly.
        super(element.getProjection());
        countProblem(minCount, softMinCount, maxCount)
                .or(() -> depthProblem(minDepth, maxDepth))
                .ifPresent(problem -> { throw new IllegalArgumentException(problem); });
        this.element = element;
        this.minCount = minCount;
        this.softMinCount = softMinCount;
        this.maxCount = maxCount;
        this.minDepth = minDepth;
        this.maxDepth = maxDepth;
        // List.copyOf gives an unmodifiable copy, so filters() can return it without callers
        // altering this element's filters.
        this.filters = List.copyOf(filters);
    }

    /**
     * Returns empty when the depths are valid. The negative check runs first, so min -1 with max
     * -2 reports "depths can't be negative" rather than the ordering message.
     */
    private static Optional<String> depthProblem(int minDepth, Optional<Integer> maxDepth) {
        if (minDepth < 0 || maxDepth.filter(max -> max < 0).isPresent()) {
            return Optional.of("depths can't be negative");
        }

        return maxDepth.filter(max -> max < minDepth).map(unused -> "max_depth must be at least min_depth");
    }

    /**
     * Enforces min <= softMin <= max with non-negative values. For example, (1, 3, max 2) passes
     * the first two checks and returns the max_count message.
     */
    private static Optional<String> countProblem(int minCount, int softMinCount, Optional<Integer> maxCount) {
        if (minCount < 0 || maxCount.filter(max -> max < 0).isPresent()) {
            return Optional.of("counts can't be negative");
        }
        if (softMinCount < minCount) {
            return Optional.of("soft_min_count must be at least min_count");
        }

        return maxCount.filter(max -> max < softMinCount).map(unused -> "max_count must be at least soft_min_count");
    }

    public StructurePoolElement element() {
        return this.element;
    }

    public int minCount() {
        return this.minCount;
    }

    public int softMinCount() {
        return this.softMinCount;
    }

    public Optional<Integer> maxCount() {
        return this.maxCount;
    }

    public int minDepth() {
        return this.minDepth;
    }

    public Optional<Integer> maxDepth() {
        return this.maxDepth;
    }

    public List<PlacementFilter> filters() {
        return this.filters;
    }

    /**
     * Both bounds are inclusive. With minDepth 1 and maxDepth 3, depths 1 to 3 pass, while 0 and 4
     * fail. With no maximum, any depth >= minDepth passes.
     */
    public boolean allowsDepth(int depth) {
        return depth >= this.minDepth && this.maxDepth.filter(max -> depth > max).isEmpty();
    }

    /**
     * Returns at the first filter that fails, so later filters are not tested. An empty filter
     * list always passes.
     */
    public boolean passesFilters(PlacementFilter.Context context) {
        for (PlacementFilter filter : this.filters) {
            if (!filter.test(context)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The size comes from the wrapped element; the wrapper adds nothing of its own to the
     * geometry.
     */
    @Override
    public Vec3i getSize(StructureTemplateManager templateManager, Rotation rotation) {
        return this.element.getSize(templateManager, rotation);
    }

    @Override
    public List<StructureTemplate.JigsawBlockInfo> getShuffledJigsawBlocks(StructureTemplateManager templateManager, BlockPos startPosition, Rotation rotation, RandomSource random) {
        return this.element.getShuffledJigsawBlocks(templateManager, startPosition, rotation, random);
    }

    @Override
    public BoundingBox getBoundingBox(StructureTemplateManager templateManager, BlockPos startPosition, Rotation rotation) {
        return this.element.getBoundingBox(templateManager, startPosition, rotation);
    }

    /**
     * Placement goes directly to the wrapped element. The counts, depth and filters are not
     * checked here.
     */
    @Override
    public boolean place(StructureTemplateManager templateManager, WorldGenLevel level, StructureManager structureManager, ChunkGenerator chunkGenerator, BlockPos startPosition, BlockPos pivot, Rotation rotation, BoundingBox chunkBoundingBox, RandomSource random, LiquidSettings liquidSettings, boolean keepJigsaws) {
        return this.element.place(templateManager, level, structureManager, chunkGenerator, startPosition, pivot, rotation, chunkBoundingBox, random, liquidSettings, keepJigsaws);
    }

    @Override
    public void handleDataMarker(LevelAccessor level, StructureTemplate.StructureBlockInfo marker, BlockPos startPosition, Rotation rotation, RandomSource random, BoundingBox chunkBoundingBox) {
        this.element.handleDataMarker(level, marker, startPosition, rotation, random, chunkBoundingBox);
    }

    /**
     * Sets the projection on the wrapped element but returns this wrapper, so the pool keeps the
     * conditional element. getProjection reads the value back from the wrapped element.
     */
    @Override
    public StructurePoolElement setProjection(StructureTemplatePool.Projection projection) {
        this.element.setProjection(projection);
        return this;
    }

    @Override
    public StructureTemplatePool.Projection getProjection() {
        return this.element.getProjection();
    }

    @Override
    public int getGroundLevelDelta() {
        return this.element.getGroundLevelDelta();
    }

    /**
     * Reports the conditional type registered in ASPoolElements so that CODEC is used when this
     * element is serialized.
     */
    @Override
    public StructurePoolElementType<?> getType() {
        return ASPoolElements.CONDITIONAL.get();
    }

    @Override
    public String toString() {
        // With min 1, soft min 2 and max 5 the counts print as "1/2..5". With no maximum they
        // print as "1/2..".
        return "Conditional[" + this.element + ", " + this.minCount + "/" + this.softMinCount + ".." + this.maxCount.map(String::valueOf).orElse("") + "]";
    }

    /**
     * These records exist only as intermediate values for the two map codecs. softMin is left
     * empty when it equals min, so the encoder omits soft_min_count.
     */
    private record Counts(int min, Optional<Integer> softMin, Optional<Integer> max) {}
    private record Placement(int minDepth, Optional<Integer> maxDepth, List<PlacementFilter> filters) {}
}
