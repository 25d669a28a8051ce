// Stand-in for the game's pool element (net.minecraft), written from this mod's calls.
package net.minecraft.world.level.levelgen.structure.pools;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.List;
import net.minecraft.core.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool.Projection;
import net.minecraft.world.level.levelgen.structure.templatesystem.*;

/**
 * Unlike the game's class, has no static factories such as single, legacy, list or empty.
 */
public abstract class StructurePoolElement {
    public static final Codec<StructurePoolElement> CODEC = Codec.lazyInitialized(() -> {
        StructurePoolElementType.SINGLE.codec(); // registers the game's element types
        return BuiltInRegistries.STRUCTURE_POOL_ELEMENT.byNameCodec().dispatch("element_type", StructurePoolElement::getType, StructurePoolElementType::codec);
    });

    private volatile Projection projection;

    protected StructurePoolElement(Projection projection) { this.projection = projection; }

    protected static <E extends StructurePoolElement> RecordCodecBuilder<E, Projection> projectionCodec() {
        return Projection.CODEC.fieldOf("projection").forGetter(StructurePoolElement::getProjection);
    }

    public abstract Vec3i getSize(StructureTemplateManager t, Rotation r);
    public abstract List<StructureTemplate.JigsawBlockInfo> getShuffledJigsawBlocks(StructureTemplateManager t, BlockPos pos, Rotation r, RandomSource random);
    public abstract BoundingBox getBoundingBox(StructureTemplateManager t, BlockPos pos, Rotation r);
    public abstract boolean place(StructureTemplateManager t, WorldGenLevel l, StructureManager m, ChunkGenerator g, BlockPos pos, BlockPos pivot, Rotation r, BoundingBox box, RandomSource random, LiquidSettings liquid, boolean keepJigsaws);
    public abstract StructurePoolElementType<?> getType();
    public void handleDataMarker(LevelAccessor level, StructureTemplate.StructureBlockInfo marker, BlockPos pos, Rotation r, RandomSource random, BoundingBox box) {}

    public StructurePoolElement setProjection(Projection projection) {
        this.projection = projection;
        return this;
    }

    public Projection getProjection() { return projection; }
    public int getGroundLevelDelta() { return 1; }
}
