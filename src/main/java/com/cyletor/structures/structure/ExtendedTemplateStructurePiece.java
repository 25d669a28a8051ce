/*
 * Base for pieces that place a single template by id. One constructor creates a new piece, the
 * other reloads one from saved tag data, and templateId recovers the id from the stored template
 * name.
 */
package com.cyletor.structures.structure;

import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.levelgen.structure.TemplateStructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

/**
 * A piece that places one template by id outside the jigsaw system. It is deliberately not a pool
 * element piece, so reports name it by its template.
 */
public abstract class ExtendedTemplateStructurePiece extends TemplateStructurePiece {
    protected ExtendedTemplateStructurePiece(StructurePieceType type, int genDepth, StructureTemplateManager templates, Identifier id,
                                             StructurePlaceSettings settings, BlockPos position) {
        // The id's string form goes in as the template name, which templateId later parses back.
        super(type, genDepth, templates, id, id.toString(), settings, position);
    }

    protected ExtendedTemplateStructurePiece(StructurePieceType type, CompoundTag tag, StructureTemplateManager templates,
                                             Function<Identifier, StructurePlaceSettings> settings) {
        // The function turns the template id read from the tag back into place settings.
        super(type, tag, templates, settings);
    }

    public Identifier templateId() {
        // Identifier.parse throws on a name that is not a valid id. Names written by the first
        // constructor come from an Identifier and parse back to it.
        return Identifier.parse(templateName);
    }
}
