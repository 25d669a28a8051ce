/*
 * Pairs a structure pool element with a block offset and defines how that pair is serialized. The
 * codec accepts either a short form (a template identifier, optional processors and an optional
 * terrain box) or a complete element under "element". When encoding, an element uses the short
 * form only if Template.of finds that those fields describe it completely. Otherwise the whole
 * element is written. The nested Builder makes entries either from a given element or from a
 * template identifier. Both the codec and the builder use a zero offset when none is given.
 */
package com.cyletor.structures.structure.modular;

import com.cyletor.structures.structure.TerrainBox;
import com.cyletor.structures.structure.jigsaw.ExtendedSinglePoolElement;
import com.cyletor.structures.structure.jigsaw.TemplateElementBuilder;
import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElement;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorList;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorType;

import org.jspecify.annotations.Nullable;

/**
 * A template together with a positional offset
 */
public record TemplateEntry(StructurePoolElement element, BlockPos offset){
    // accepts either the inline template fields or a full element under "element"
    private static final MapCodec<StructurePoolElement> ELEMENT_CODEC = Codec.mapEither(Template.CODEC, StructurePoolElement.CODEC.fieldOf("element"))
        .xmap(e -> e.map(Template::element, element -> element), c -> Template.of(c).map(Either::<Template, StructurePoolElement>left).orElseGet(() -> Either.right(c)));
    /**
     * A missing "offset" field decodes as BlockPos.ZERO, so entries without a shift can leave it
     * out.
     */
    public static final MapCodec<TemplateEntry> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
        ELEMENT_CODEC.forGetter(TemplateEntry::element),
        BlockPos.CODEC.optionalFieldOf("offset", BlockPos.ZERO).forGetter(TemplateEntry::offset)
    ).apply(i, TemplateEntry::new));
    public static final Codec<TemplateEntry> CODEC = MAP_CODEC.codec();

    /**
     * Uses no own processors, the template terrain box and a zero offset. The resulting element
     * has the rigid, no-override shape that Template.of tests for.
     */
    public static TemplateEntry of(Identifier template){
        return new TemplateEntry(new Template(template, Optional.empty(), TerrainBox.template()).element(), BlockPos.ZERO);
    }

    /**
     * Only has the fields that are exposed to {@link TemplateEntry}
     */
    private static record Template(Identifier template, Optional<Holder<StructureProcessorList>> processors, TerrainBox terrainBox){
        static final MapCodec<Template> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            Identifier.CODEC.fieldOf("template").forGetter(Template::template),
            StructureProcessorType.LIST_CODEC.optionalFieldOf("processors").forGetter(Template::processors),
            TerrainBox.CODEC.optionalFieldOf("terrain_box", TerrainBox.template()).forGetter(Template::terrainBox)
        ).apply(i, Template::new));

        static Optional<Template> of(StructurePoolElement element){
            // Compares the exact class, so a subclass of ExtendedSinglePoolElement is never
            // reduced to the short form and keeps the full "element" encoding.
            if(element.getClass() != ExtendedSinglePoolElement.class) return Optional.empty();
            final var single = (ExtendedSinglePoolElement) element;

            // The short form cannot express any of these settings: a template on the right side of
            // the Either, a non-rigid projection, a liquid override, processFoam() returning
            // false, or a foundation. If any is present, the element is encoded in full so the
            // setting is not lost.
            if(single.template.left().isEmpty()
                || single.getProjection() != StructureTemplatePool.Projection.RIGID
                || single.overrideLiquidSettings.isPresent()
                || !single.processFoam()
                || single.foundation().isPresent()
            ) return Optional.empty();

            return Optional.of(new Template(single.template.left().get(), single.ownProcessors(), single.terrainBox()));
        }

        StructurePoolElement element(){
            // Fills every field the short form omits with the exact values that Template.of
            // accepts. Absent processors become NO_PROCESSORS.
            return new ExtendedSinglePoolElement(Either.left(template), processors.orElse(ExtendedSinglePoolElement.NO_PROCESSORS), StructureTemplatePool.Projection.RIGID, Optional.empty(), true, Optional.empty(), terrainBox);
        }
    }

    /**
     * Exactly one of template or element must be set before build. Offset starts at zero.
     */
    public static class Builder extends TemplateElementBuilder<Builder>{
        private final String defaultNamespace;
        private @Nullable Identifier template;
        private @Nullable StructurePoolElement element;
        private BlockPos offset = BlockPos.ZERO;

        public Builder(String defaultNamespace, HolderGetter<StructureProcessorList> processorsGetter){
            super(processorsGetter);
            this.defaultNamespace = defaultNamespace;
        }

        public Builder template(String path){
            // Resolves the path against defaultNamespace, so namespace "foo" with path
            // "tower/base" gives foo:tower/base.
            return template(Identifier.fromNamespaceAndPath(this.defaultNamespace, path));
        }

        public Builder template(Identifier template){
            this.template = template;
            return this;
        }

        public Builder element(StructurePoolElement element){
            this.element = element;
            return this;
        }

        public Builder offset(int x, int y, int z){
            return offset(new BlockPos(x, y, z));
        }

        public Builder offset(BlockPos offset){
            this.offset = offset;
            return this;
        }

        /**
         * Replaces the whole offset with (0, y, 0), which discards any x and z set by an earlier
         * offset call.
         */
        public Builder yOffset(int y){
            return offset(0, y, 0);
        }

        public TemplateEntry build(){
            // Setting both an element and a template is rejected rather than silently preferring
            // one of them.
            if(element != null){
                if(template != null) throw new IllegalStateException("set either a template or an element");

                return new TemplateEntry(element, offset);
            }
            if(template == null) throw new IllegalStateException("template has not been set");
            // Delegates to the inherited element(template) and applies the rigid projection to its
            // result.
            return new TemplateEntry(element(template).apply(StructureTemplatePool.Projection.RIGID), offset);
        }
    }
}
