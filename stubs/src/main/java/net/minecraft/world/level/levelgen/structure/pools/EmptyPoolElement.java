// Stand-in for the game's empty pool element (net.minecraft), written from this mod's calls.
package net.minecraft.world.level.levelgen.structure.pools;

import com.mojang.serialization.MapCodec;
import java.util.List;
import net.minecraft.core.*;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.templatesystem.*;

public class EmptyPoolElement extends StructurePoolElement {
    public static final EmptyPoolElement INSTANCE = new EmptyPoolElement();
    public static final MapCodec<EmptyPoolElement> CODEC = MapCodec.unit(() -> INSTANCE);

    private EmptyPoolElement() { super(StructureTemplatePool.Projection.TERRAIN_MATCHING); }

    @Override
    public Vec3i getSize(StructureTemplateManager templates, Rotation rotation) { return Vec3i.ZERO; }

    @Override
    public List<StructureTemplate.JigsawBlockInfo> getShuffledJigsawBlocks(StructureTemplateManager templates, BlockPos pos, Rotation rotation, RandomSource random) {
        return List.of();
    }

    @Override
    public BoundingBox getBoundingBox(StructureTemplateManager templates, BlockPos pos, Rotation rotation) {
        throw new IllegalStateException("Invalid call to EmptyPoolElement.getBoundingBox, filter me!");
    }

    @Override
    public boolean place(StructureTemplateManager templates, WorldGenLevel level, StructureManager manager, ChunkGenerator generator, BlockPos pos,
            BlockPos pivot, Rotation rotation, BoundingBox box, RandomSource random, LiquidSettings liquid, boolean keepJigsaws) { return true; }

    @Override
    public StructurePoolElementType<?> getType() { return StructurePoolElementType.EMPTY; }

    @Override
    public String toString() { return "Empty"; }
}
