// Stand-in for the game's jigsaw piece (net.minecraft), written from this mod's calls.
package net.minecraft.world.level.levelgen.structure;

import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.*;
import net.minecraft.resources.RegistryOps;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.pieces.*;
import net.minecraft.world.level.levelgen.structure.pools.*;
import net.minecraft.world.level.levelgen.structure.templatesystem.*;

public class PoolElementStructurePiece extends StructurePiece {
    protected final StructurePoolElement element;
    protected BlockPos position;
    private final int groundLevelDelta;
    protected final Rotation rotation;
    private final List<JigsawJunction> junctions = new ArrayList<>();
    private final StructureTemplateManager templates;
    private final LiquidSettings liquidSettings;

    public PoolElementStructurePiece(StructureTemplateManager templates, StructurePoolElement element, BlockPos position, int groundLevelDelta, Rotation rotation, BoundingBox box, LiquidSettings liquidSettings) {
        super(StructurePieceType.JIGSAW, 0, box);
        this.templates = templates; this.element = element; this.position = position; this.groundLevelDelta = groundLevelDelta; this.rotation = rotation;
        this.liquidSettings = liquidSettings;
    }

    public PoolElementStructurePiece(StructurePieceSerializationContext context, CompoundTag tag) {
        super(StructurePieceType.JIGSAW, tag);
        templates = context.structureTemplateManager();
        position = new BlockPos(tag.getIntOr("PosX", 0), tag.getIntOr("PosY", 0), tag.getIntOr("PosZ", 0));
        groundLevelDelta = tag.getIntOr("ground_level_delta", 0);
        element = tag.read("pool_element", StructurePoolElement.CODEC, RegistryOps.create(NbtOps.INSTANCE, context.registryAccess())).orElseThrow(() -> new IllegalArgumentException("Invalid pool element"));
        rotation = tag.read("rotation", Rotation.CODEC).orElse(Rotation.NONE);
        junctions.addAll(tag.read("junctions", JigsawJunction.CODEC.listOf()).orElse(List.of()));
        liquidSettings = tag.read("liquid_settings", LiquidSettings.CODEC).orElse(LiquidSettings.APPLY_WATERLOGGING);
    }

    protected void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag) {
        tag.putInt("PosX", position.getX());
        tag.putInt("PosY", position.getY());
        tag.putInt("PosZ", position.getZ());
        tag.putInt("ground_level_delta", groundLevelDelta);
        tag.store("pool_element", StructurePoolElement.CODEC, RegistryOps.create(NbtOps.INSTANCE, context.registryAccess()), element);
        tag.store("rotation", Rotation.CODEC, rotation);
        tag.store("junctions", JigsawJunction.CODEC.listOf(), junctions);
        tag.store("liquid_settings", LiquidSettings.CODEC, liquidSettings);
    }

    public void postProcess(WorldGenLevel l, StructureManager m, ChunkGenerator g, RandomSource random, BoundingBox box, ChunkPos chunk, BlockPos pivot) {
        element.place(templates, l, m, g, position, pivot, rotation, box, random, liquidSettings, false);
    }

    public void move(int dx, int dy, int dz) {
        super.move(dx, dy, dz);
        position = position.offset(dx, dy, dz);
    }

    public Rotation getRotation() { return rotation; }
    public StructurePoolElement getElement() { return element; }
    public BlockPos getPosition() { return position; }
    public int getGroundLevelDelta() { return groundLevelDelta; }
    public void addJunction(JigsawJunction junction) { junctions.add(junction); }
    public List<JigsawJunction> getJunctions() { return junctions; }
}
