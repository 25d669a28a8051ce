// Stand-in for the game's list pool element (net.minecraft), written from this mod's calls.
package net.minecraft.world.level.levelgen.structure.pools;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.List;
import net.minecraft.core.*;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.templatesystem.*;

public class ListPoolElement extends StructurePoolElement {
    public static final MapCodec<ListPoolElement> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            StructurePoolElement.CODEC.listOf().fieldOf("elements").forGetter(ListPoolElement::getElements), projectionCodec()).apply(i, ListPoolElement::new));

    private final List<StructurePoolElement> elements;

    public ListPoolElement(List<StructurePoolElement> elements, StructureTemplatePool.Projection projection) {
        super(projection);
        if (elements.isEmpty()) throw new IllegalArgumentException("Elements are empty");
        this.elements = List.copyOf(elements);
        this.elements.forEach(e -> e.setProjection(projection));
    }

    public List<StructurePoolElement> getElements() { return elements; }

    public Vec3i getSize(StructureTemplateManager t, Rotation r) {
        return elements.stream().map(e -> e.getSize(t, r)).reduce(Vec3i.ZERO, (a, b) -> new Vec3i(Math.max(a.getX(), b.getX()), Math.max(a.getY(), b.getY()), Math.max(a.getZ(), b.getZ())));
    }

    public List<StructureTemplate.JigsawBlockInfo> getShuffledJigsawBlocks(StructureTemplateManager t, BlockPos pos, Rotation r, RandomSource random) { return elements.getFirst().getShuffledJigsawBlocks(t, pos, r, random); }
    public BoundingBox getBoundingBox(StructureTemplateManager t, BlockPos pos, Rotation r) { return BoundingBox.encapsulatingBoxes(elements.stream().map(e -> e.getBoundingBox(t, pos, r)).toList()).orElseThrow(); }

    public boolean place(StructureTemplateManager t, WorldGenLevel l, StructureManager m, ChunkGenerator g, BlockPos pos, BlockPos pivot, Rotation r, BoundingBox box, RandomSource random, LiquidSettings liquid, boolean keep) {
        return elements.stream().allMatch(e -> e.place(t, l, m, g, pos, pivot, r, box, random, liquid, keep));
    }

    public StructurePoolElement setProjection(StructureTemplatePool.Projection projection) {
        super.setProjection(projection);
        elements.forEach(e -> e.setProjection(projection));
        return this;
    }

    public StructurePoolElementType<?> getType() { return StructurePoolElementType.LIST; }
    /**
     * Prints the list's own brackets inside, as List[[a, b]], where the game's element prints
     * List[a, b].
     */
    public String toString() { return "List[" + elements + "]"; }
}
