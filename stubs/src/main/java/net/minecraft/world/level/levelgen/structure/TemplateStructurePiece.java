// Stand-in for the game's template piece (net.minecraft), written from this mod's calls; the mod's subclass is abstract, so it never places.
package net.minecraft.world.level.levelgen.structure;

import java.util.function.Function;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.levelgen.structure.pieces.*;
import net.minecraft.world.level.levelgen.structure.templatesystem.*;

/**
 * Leaves addAdditionalSaveData and postProcess unimplemented, unlike the game's piece, which
 * writes the Template and TPX/TPY/TPZ keys its tag constructor reads back.
 */
public abstract class TemplateStructurePiece extends StructurePiece {
    protected final String templateName;
    protected StructureTemplate template;
    protected StructurePlaceSettings placeSettings;
    protected BlockPos templatePosition;

    public TemplateStructurePiece(StructurePieceType type, int genDepth, StructureTemplateManager templates, Identifier id, String name, StructurePlaceSettings settings, BlockPos position) {
        super(type, genDepth, templates.getOrCreate(id).getBoundingBox(settings, position));
        templateName = name; template = templates.getOrCreate(id); placeSettings = settings; templatePosition = position;
    }

    public TemplateStructurePiece(StructurePieceType type, CompoundTag tag, StructureTemplateManager templates, Function<Identifier, StructurePlaceSettings> settings) {
        super(type, tag);
        templateName = tag.getStringOr("Template", "");
        templatePosition = new BlockPos(tag.getIntOr("TPX", 0), tag.getIntOr("TPY", 0), tag.getIntOr("TPZ", 0));
        template = templates.getOrCreate(Identifier.parse(templateName));
        placeSettings = settings.apply(Identifier.parse(templateName));
    }

    public StructureTemplate template() { return template; }
    public BlockPos templatePosition() { return templatePosition; }
    public StructurePlaceSettings placeSettings() { return placeSettings; }
}
