/*
 * Chooses the box that terrain adaptation works around for a piece: either the whole template or
 * an explicit box, read from data as the string "template" or as a bounding box. fit packages the
 * choice with the adaptation and the ground level delta into a TerrainFit.
 */
package com.cyletor.structures.structure;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.Optional;

import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.TerrainAdjustment;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

/**
 * The template-local, unrotated box the terrain is adapted around: "template" for the whole
 * template, or an explicit box.
 */
public record TerrainBox(Optional<BoundingBox> box) {
    private static final TerrainBox TEMPLATE = new TerrainBox(Optional.empty());
    /**
     * Only the word "template" decodes here. The encoder always writes it, because CODEC routes
     * only the empty-box value to this side.
     */
    private static final Codec<TerrainBox> TEMPLATE_CODEC = Codec.STRING.comapFlatMap(
            name -> name.equals("template") ? DataResult.success(TEMPLATE) : DataResult.error(() -> "unknown terrain box " + name),
            box -> "template");
    /**
     * Decoding tries the string first and then a box. Encoding writes a present box as a box and
     * an empty one as "template", so both forms read back to equal values.
     */
    public static final Codec<TerrainBox> CODEC = Codec.either(TEMPLATE_CODEC, BoundingBox.CODEC).xmap(
            either -> either.map(box -> box, TerrainBox::of),
            box -> box.box.<Either<TerrainBox, BoundingBox>>map(Either::right).orElseGet(() -> Either.left(box)));

    public static TerrainBox template() {
        return TEMPLATE;
    }

    public static TerrainBox of(BoundingBox box) {
        return new TerrainBox(Optional.of(box));
    }

    /**
     * The terrain fit of a piece: the whole template leaves the box to the piece's own bounds.
     */
    public TerrainFit fit(TerrainAdjustment adaptation, StructureTemplate template, int groundLevelDelta) {
        return new TerrainFit(adaptation, box, groundLevelDelta);
    }
}
