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
            StructurePoolElement.CODEC.listOf().fieldOf("elements").forGetter(ListPoolElement::getElements),
            projectionCodec()
    ).apply(i, ListPoolElement::new));

    private final List<StructurePoolElement> elements;

    public ListPoolElement(List<StructurePoolElement> elements, StructureTemplatePool.Projection projection) {
        super(projection);
        if (elements.isEmpty()) throw new IllegalArgumentException("Elements are empty");
        this.elements = List.copyOf(elements);
        this.elements.forEach(e -> e.setProjection(projection));
    }

    public List<StructurePoolElement> getElements() { return elements; }

    @Override
    public Vec3i getSize(StructureTemplateManager templates, Rotation rotation) {
        int x = 0, y = 0, z = 0;
        for (StructurePoolElement e : elements) {
            Vec3i size = e.getSize(templates, rotation);
            x = Math.max(x, size.getX());
            y = Math.max(y, size.getY());
            z = Math.max(z, size.getZ());
        }
        return new Vec3i(x, y, z);
    }

    @Override
    public List<StructureTemplate.JigsawBlockInfo> getShuffledJigsawBlocks(StructureTemplateManager templates, BlockPos pos, Rotation rotation, RandomSource random) {
        return elements.getFirst().getShuffledJigsawBlocks(templates, pos, rotation, random);
    }

    @Override
    public BoundingBox getBoundingBox(StructureTemplateManager templates, BlockPos pos, Rotation rotation) {
        return BoundingBox.encapsulatingBoxes(elements.stream().map(e -> e.getBoundingBox(templates, pos, rotation)).toList()).orElseThrow();
    }

    @Override
    public boolean place(StructureTemplateManager templates, WorldGenLevel level, StructureManager manager, ChunkGenerator generator, BlockPos pos,
            BlockPos pivot, Rotation rotation, BoundingBox box, RandomSource random, LiquidSettings liquid, boolean keepJigsaws) {
        for (StructurePoolElement e : elements) {
            if (!e.place(templates, level, manager, generator, pos, pivot, rotation, box, random, liquid, keepJigsaws)) return false;
        }
        return true;
    }

    @Override
    public StructurePoolElement setProjection(StructureTemplatePool.Projection projection) {
        super.setProjection(projection);
        elements.forEach(e -> e.setProjection(projection));
        return this;
    }

    @Override
    public StructurePoolElementType<?> getType() { return StructurePoolElementType.LIST; }

    @Override
    public String toString() { return "List[" + elements + "]"; }
}
