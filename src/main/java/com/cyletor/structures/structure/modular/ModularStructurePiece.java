/*
 * Places one template-pool element as a structure piece and reports its own terrain adaptation,
 * beardifier box, ground-level delta and junctions through NeoForge's beardifier hook. A
 * TerrainFit is built when the piece is constructed, from the element's terrain box when it is an
 * ExtendedSinglePoolElement, or read back from the saved tag. It is written again on save, so a
 * reloaded piece reports the same values. create turns a TemplateEntry into a positioned, rotated
 * piece.
 */
package com.cyletor.structures.structure.modular;

import com.cyletor.structures.registry.ASPieceTypes;
import com.cyletor.structures.structure.Foundation;
import com.cyletor.structures.structure.TerrainFit;
import com.cyletor.structures.structure.jigsaw.ExtendedSinglePoolElement;
import com.cyletor.structures.structure.jigsaw.StructureElements;

import java.util.List;
import java.util.Optional;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.PoolElementStructurePiece;
import net.minecraft.world.level.levelgen.structure.TerrainAdjustment;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.minecraft.world.level.levelgen.structure.pools.JigsawJunction;
import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElement;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraft.world.level.levelgen.structure.templatesystem.LiquidSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorList;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.neoforged.neoforge.common.world.PieceBeardifierModifier;

/**
 * A {@link PoolElementStructurePiece} that supplies its own terrain adaptation to the beardifier.
 */
public class ModularStructurePiece extends PoolElementStructurePiece implements PieceBeardifierModifier {

    private final TerrainFit terrain;

    public ModularStructurePiece(StructureTemplateManager templates, StructurePoolElement element, BlockPos position, int groundLevelDelta, Rotation rotation, BoundingBox box, LiquidSettings liquidSettings, TerrainAdjustment terrainAdaptation) {
        super(templates, element, position, groundLevelDelta, rotation, box, liquidSettings);

        // Extended elements compute the fit from their terrain box and their template, which is
        // either looked up by id through the manager or already held; other elements get a fit
        // with no box and keep only the adaptation and the delta.
        this.terrain = element instanceof ExtendedSinglePoolElement extended
                ? extended.terrainBox().fit(terrainAdaptation, extended.template.map(templates::getOrCreate, Function.identity()), groundLevelDelta)
                : new TerrainFit(terrainAdaptation, Optional.empty(), groundLevelDelta);
    }

    public static ModularStructurePiece create(StructureTemplateManager templates, TemplateEntry entry,
                                               BlockPos origin, Rotation rotation, TerrainAdjustment terrainAdaptation,
                                               LiquidSettings liquidSettings, Optional<Holder<StructureProcessorList>> processors,
                                               Optional<Foundation> foundation) {
        // Processors and foundation are attached to the element first, so the stored element and
        // its measured box both come from the adjusted element.
        StructurePoolElement element = StructureElements.withStructureSettings(entry.element(), processors, foundation);
        // The entry's offset turns with the piece, so offset (2, -1, 0) under CLOCKWISE_90 becomes
        // (0, -1, 2).
        BlockPos position = origin.offset(entry.offset().rotate(rotation));
        // The ground-level delta is the negated y offset, so an entry sunk one block (offset y =
        // -1) records 1.
        return new ModularStructurePiece(templates, element, position, -entry.offset().getY(), rotation,
                element.getBoundingBox(templates, position, rotation), liquidSettings, terrainAdaptation);
    }

    public ModularStructurePiece(StructurePieceSerializationContext context, CompoundTag tag) {
        super(context, tag);
        // The fit is rebuilt from the tag that addAdditionalSaveData wrote, using the ground-level
        // delta the superclass restored.
        this.terrain = TerrainFit.read(tag, getGroundLevelDelta());
    }

    @Override
    public StructurePieceType getType() {
        return ASPieceTypes.MODULAR.get();
    }

    /**
     * The box the terrain is adapted around, placed from this piece's {@link TerrainFit}.
     */
    public BoundingBox getBeardifierBox() {
        // Only the piece's rotation goes into the placement settings; TerrainFit combines it with
        // the position and the piece's bounding box.
        return terrain.place(new StructurePlaceSettings().setRotation(getRotation()), getPosition(), boundingBox);
    }

    /** The terrain adaptation for this piece, {@link TerrainAdjustment#NONE} unless its element is rigid. */
    public TerrainAdjustment getTerrainAdjustment() {
        // Elements with a non-rigid projection get NONE whatever adaptation the fit holds.
        return getElement().getProjection() == StructureTemplatePool.Projection.RIGID
                ? terrain.adaptation()
                : TerrainAdjustment.NONE;
    }

    public int getBeardifierGroundLevelDelta() {
        return terrain.groundLevelDelta();
    }

    /**
     * The jigsaw junctions of this piece, empty for {@link TerrainAdjustment#NONE} pieces.
     */
    public List<JigsawJunction> getBeardifierJunctions() {
        return terrain.adaptation() == TerrainAdjustment.NONE ? List.of() : getJunctions();
    }

    @Override
    protected void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag) {
        super.addAdditionalSaveData(context, tag);
        // This must stay in step with TerrainFit.read in the tag constructor, or reloaded pieces
        // lose their adaptation.
        terrain.write(tag);
    }
}
