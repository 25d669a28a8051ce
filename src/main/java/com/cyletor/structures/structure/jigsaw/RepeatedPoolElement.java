/*
 * Places one wrapped pool element several times in a straight line, with each copy shifted by the
 * element's own length along a chosen direction, so the jigsaw generator handles the row as one
 * piece. The positions from copyPosition feed the bounding box, the jigsaw list and placement, and
 * all three lay down min_count copies. Jigsaws that face into a neighbouring copy are left out, so
 * connections are made only from the outside of the row. Projection and ground level are read
 * from, and set on, the wrapped element.
 */
package com.cyletor.structures.structure.jigsaw;

import com.cyletor.structures.registry.ASPoolElements;
import com.cyletor.structures.structure.Foundation;
import com.cyletor.structures.structure.filter.PlacementFilter;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.IntStream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.Vec3i;
import net.minecraft.util.RandomSource;
import net.minecraft.util.Util;
import net.minecraft.util.valueproviders.ConstantInt;
import net.minecraft.util.valueproviders.IntProvider;
import net.minecraft.util.valueproviders.IntProviders;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.JigsawBlock;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElement;
import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElementType;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraft.world.level.levelgen.structure.templatesystem.LiquidSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorList;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

import org.jspecify.annotations.Nullable;

public class RepeatedPoolElement extends StructurePoolElement implements StructureSettingsElement {

    public static final int MAX_COUNT = 256;
    /**
     * count and min_count are capped at MAX_COUNT, and validation rejects a min_count above the largest
     * value count can produce, e.g. count uniform 2..4 with min_count 5.
     */
    public static final MapCodec<RepeatedPoolElement> CODEC = RecordCodecBuilder.<RepeatedPoolElement>mapCodec(instance -> instance.group(
            StructurePoolElement.CODEC.fieldOf("element").forGetter(RepeatedPoolElement::element),
            Direction.CODEC.fieldOf("direction").forGetter(RepeatedPoolElement::direction),
            IntProviders.codec(1, MAX_COUNT).fieldOf("count").forGetter(RepeatedPoolElement::count),
            Codec.intRange(1, MAX_COUNT).optionalFieldOf("min_count", 1).forGetter(RepeatedPoolElement::minCount),
            PlacementFilter.CODEC.listOf().optionalFieldOf("filters", List.of()).forGetter(RepeatedPoolElement::filters)
    ).apply(instance, RepeatedPoolElement::new)).validate(repeated -> repeated.minCount > repeated.count.maxInclusive()
            ? DataResult.error(() -> "min_count must be at most the count") : DataResult.success(repeated));

    private final StructurePoolElement element;
    /**
     * Direction in which copies follow copy 0, given in unrotated template space; copyPosition
     * rotates the offset along with the piece.
     */
    private final Direction direction;
    private final IntProvider count;
    /**
     * Number of copies that the bounding box, the jigsaw list and placement all use; the codec
     * keeps it within 1..MAX_COUNT.
     */
    private final int minCount;
    private final List<PlacementFilter> filters;

    public RepeatedPoolElement(
            StructurePoolElement element, Direction direction,
            IntProvider count, int minCount,
            List<PlacementFilter> filters
    ) {
        // The wrapped element's projection is passed up at construction, but getProjection and
        // setProjection below read and write the wrapped element instead.
        super(element.getProjection());
        this.element = element;
        this.direction = direction;
        this.count = count;
        this.minCount = minCount;
        // List.copyOf makes the stored filter list unmodifiable and throws if any entry is null.
        this.filters = List.copyOf(filters);
    }

    /**
     * Finds a repeated element either directly or under any depth of ConditionalPoolElement
     * wrappers, and returns null for any other element.
     */
    public static @Nullable RepeatedPoolElement unwrap(StructurePoolElement element) {
        return switch (element) {
            case RepeatedPoolElement repeated -> repeated;
            case ConditionalPoolElement conditional -> unwrap(conditional.element());
            default -> null;
        };
    }

    public StructurePoolElement element() {
        return this.element;
    }

    public Direction direction() {
        return this.direction;
    }

    public IntProvider count() {
        return this.count;
    }

    public int minCount() {
        return this.minCount;
    }

    public List<PlacementFilter> filters() {
        return this.filters;
    }

    /**
     * Sets count to a constant equal to min_count, so the result lays down exactly copies copies
     * and also meets the codec's rule that min_count is at most count's maximum.
     */
    public RepeatedPoolElement withCopies(int copies) {
        return new RepeatedPoolElement(this.element, this.direction, ConstantInt.of(copies), copies, this.filters);
    }

    /**
     * Copy index lies index element lengths away from copy0Pos, and the offset is then rotated
     * like the piece. Example: direction east, unrotated size 7 by 5 by 3, index 2 gives (14, 0,
     * 0), and with CLOCKWISE_90 that becomes (0, 0, 14).
     */
    public BlockPos copyPosition(StructureTemplateManager templateManager, BlockPos copy0Pos, Rotation rotation, int index) {
        // The size is taken at Rotation.NONE because the offset is built in template space and
        // rotated afterwards; a rotated size would swap the X and Z lengths.
        Vec3i size = this.element.getSize(templateManager, Rotation.NONE);
        BlockPos offsetVec = new BlockPos(this.direction.getUnitVec3i()
                .multiply(this.direction.getAxis().choose(size.getX(), size.getY(), size.getZ())).multiply(index));
        return copy0Pos.offset(offsetVec.rotate(rotation));
    }

    public List<BlockPos> copyPositions(StructureTemplateManager templateManager, BlockPos copy0Pos, Rotation rotation) {
        return IntStream.range(0, this.minCount)
                .mapToObj(index -> this.copyPosition(templateManager, copy0Pos, rotation, index)).toList();
    }

    /**
     * Returns the shuffled jigsaws of copy 0 alone, minus those whose front block lies inside copy
     * 1, which are the ones that would connect to the next copy in the row.
     */
    List<StructureTemplate.JigsawBlockInfo> attachingJigsaws(StructureTemplateManager templateManager, BlockPos copy0Pos, Rotation rotation, RandomSource random) {
        BlockPos copy1Pos = this.copyPosition(templateManager, copy0Pos, rotation, 1);
        BoundingBox copy1BoundingBox = this.element.getBoundingBox(templateManager, copy1Pos, rotation);
        return Jigsaws.shuffled(this.element, templateManager, copy0Pos, rotation, random).stream()
                .filter(jigsawBlockInfo -> !copy1BoundingBox.isInside(front(jigsawBlockInfo))).toList();
    }

    /**
     * The block directly in front of a jigsaw, one step from its position in the jigsaw's front
     * facing.
     */
    private static BlockPos front(StructureTemplate.JigsawBlockInfo jigsawBlockInfo) {
        return jigsawBlockInfo.info().pos().relative(JigsawBlock.getFrontFacing(jigsawBlockInfo.info().state()));
    }

    @Override
    public Vec3i getSize(StructureTemplateManager templateManager, Rotation rotation) {
        BoundingBox boundingBox = this.getBoundingBox(templateManager, BlockPos.ZERO, rotation);
        return new Vec3i(boundingBox.getXSpan(), boundingBox.getYSpan(), boundingBox.getZSpan());
    }

    @Override
    public List<StructureTemplate.JigsawBlockInfo> getShuffledJigsawBlocks(
            StructureTemplateManager templateManager, BlockPos copy0Pos, Rotation rotation, RandomSource random
    ) {
        List<BlockPos> copyPositions = this.copyPositions(templateManager, copy0Pos, rotation);
        List<BoundingBox> copyBoundingBoxes = copyPositions.stream()
                .map(copyPos -> this.element.getBoundingBox(templateManager, copyPos, rotation)).toList();
        ArrayList<StructureTemplate.JigsawBlockInfo> jigsaws = new ArrayList<>();
        for (int i = 0; i < copyPositions.size(); i++) {
            List<StructureTemplate.JigsawBlockInfo> copyJigsaws = Jigsaws.shuffled(
                    this.element, templateManager, copyPositions.get(i), rotation, random
            );
            for (StructureTemplate.JigsawBlockInfo jigsawBlockInfo : copyJigsaws) {
                BlockPos frontPos = front(jigsawBlockInfo);
                // This reads as (not the first copy and the front is inside the previous copy) or
                // (not the last copy and the front is inside the next copy), because && binds
                // tighter than ||. The index checks keep get from running past either end, and
                // jigsaws facing a neighbour are skipped.
                if (i != 0 && copyBoundingBoxes.get(i - 1).isInside(frontPos)
                        || i != copyBoundingBoxes.size() - 1 && copyBoundingBoxes.get(i + 1).isInside(frontPos)) {
                    continue;
                }
                jigsaws.add(jigsawBlockInfo);
            }
        }
        // Shuffling before the sort leaves a random order among jigsaws that the comparator ranks
        // equal, because List.sort is stable.
        Util.shuffle(jigsaws, random);
        jigsaws.sort(Jigsaws.HIGHEST_SELECTION_PRIORITY_FIRST);
        return jigsaws;
    }

    @Override
    public BoundingBox getBoundingBox(StructureTemplateManager templateManager, BlockPos copy0Pos, Rotation rotation) {
        // The copies lie in a line, so the box spanning copy 0 and the last copy covers every copy
        // between them; with min_count 1 both boxes are the same.
        BoundingBox from = this.element.getBoundingBox(templateManager, copy0Pos, rotation);
        BlockPos lastCopyPos = this.copyPosition(templateManager, copy0Pos, rotation, this.minCount - 1);
        BoundingBox to = this.element.getBoundingBox(templateManager, lastCopyPos, rotation);
        // The list always holds two boxes, so the Optional is never empty.
        return BoundingBox.encapsulatingBoxes(List.of(from, to)).orElseThrow();
    }

    @Override
    public boolean place(
            StructureTemplateManager templateManager, WorldGenLevel level, StructureManager structureManager,
            ChunkGenerator generator, BlockPos copy0Pos, BlockPos referencePos, Rotation rotation,
            BoundingBox chunkBoundingBox, RandomSource random, LiquidSettings liquidSettings, boolean keepJigsaws
    ) {
        boolean isPlaced = true;
        for (BlockPos copyPos : this.copyPositions(templateManager, copy0Pos, rotation)) {
            // The &= still calls place for every copy after one fails, and the result is true only
            // if every copy was placed.
            isPlaced &= this.element.place(
                    templateManager, level, structureManager, generator, copyPos, referencePos, rotation,
                    chunkBoundingBox, random, liquidSettings, keepJigsaws
            );
        }
        return isPlaced;
    }

    @Override
    public StructurePoolElement setProjection(StructureTemplatePool.Projection projection) {
        // This changes the wrapped element itself, so any other RepeatedPoolElement sharing it,
        // such as one made by withCopies, sees the new projection.
        this.element.setProjection(projection);
        return this;
    }

    @Override
    public StructureTemplatePool.Projection getProjection() {
        return this.element.getProjection();
    }

    @Override
    public int getGroundLevelDelta() {
        // The ground level offset is taken unchanged from the wrapped element.
        return this.element.getGroundLevelDelta();
    }

    @Override
    public StructurePoolElement withStructureSettings(Optional<Holder<StructureProcessorList>> processors, Optional<Foundation> foundation) {
        StructurePoolElement newElement = StructureElements.withStructureSettings(this.element, processors, foundation);
        // Returning this when the wrapped element did not change lets callers keep the original
        // object when the settings have no effect.
        return newElement == this.element ? this : new RepeatedPoolElement(newElement, this.direction, this.count, this.minCount, this.filters);
    }

    @Override
    public StructurePoolElementType<?> getType() {
        return ASPoolElements.REPEATED.get();
    }

    @Override
    public String toString() {
        // Prints count, not min_count.
        return "Repeated["
                + this.element
                + ", " + this.direction.getSerializedName() + " " + this.count
                + "]";
    }
}
