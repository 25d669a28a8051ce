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
    public static final MapCodec<EmptyPoolElement> CODEC = MapCodec.unit(INSTANCE);

    private EmptyPoolElement() { super(StructureTemplatePool.Projection.TERRAIN_MATCHING); }
    public Vec3i getSize(StructureTemplateManager t, Rotation r) { return Vec3i.ZERO; }
    public List<StructureTemplate.JigsawBlockInfo> getShuffledJigsawBlocks(StructureTemplateManager t, BlockPos pos, Rotation r, RandomSource random) { return List.of(); }
    public BoundingBox getBoundingBox(StructureTemplateManager t, BlockPos pos, Rotation r) { throw new IllegalStateException("Invalid call to EmptyPoolElement.getBoundingBox, filter me!"); }
    public boolean place(StructureTemplateManager t, WorldGenLevel l, StructureManager m, ChunkGenerator g, BlockPos pos, BlockPos pivot, Rotation r, BoundingBox box, RandomSource random, LiquidSettings liquid, boolean keep) { return true; }
    public StructurePoolElementType<?> getType() { return StructurePoolElementType.EMPTY; }
    public String toString() { return "Empty"; }
}
