/*
 * Fluent base for builders of ExtendedSinglePoolElement. The setters record the processor list,
 * liquid settings, foam flag, foundation and terrain box, and each returns the subtype B for
 * chaining. Later calls overwrite earlier ones. The element method then turns the current settings
 * plus a template id into a function from projection to element.
 */
package com.cyletor.structures.structure.jigsaw;

import com.cyletor.structures.structure.Foundation;
import com.cyletor.structures.structure.TerrainBox;
import com.mojang.datafixers.util.Either;

import java.util.List;
import java.util.Optional;
import java.util.function.Function;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraft.world.level.levelgen.structure.templatesystem.LiquidSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessor;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorList;

import org.jspecify.annotations.Nullable;

public abstract class TemplateElementBuilder<B extends TemplateElementBuilder<B>> {
    /**
     * Resolves the processor list keys passed to processors(ResourceKey).
     */
    private final HolderGetter<StructureProcessorList> processorsGetter;
    /**
     * Null until set; element then falls back to ExtendedSinglePoolElement.NO_PROCESSORS.
     */
    private @Nullable Holder<StructureProcessorList> processors;
    private Optional<LiquidSettings> liquidSettings = Optional.empty();
    /**
     * On by default; only noFoamProcessing changes it, and nothing here turns it back on.
     */
    private boolean processFoam = true;
    private Optional<Foundation> foundation = Optional.empty();
    private TerrainBox terrainBox = TerrainBox.template();

    protected TemplateElementBuilder(HolderGetter<StructureProcessorList> processorsGetter) {
        this.processorsGetter = processorsGetter;
    }

    public B processors(ResourceKey<StructureProcessorList> key) {
        // getOrThrow fails at once if the key is not present in the getter.
        return this.processors(this.processorsGetter.getOrThrow(key));
    }

    public B processors(Holder<StructureProcessorList> processors) {
        this.processors = processors;
        return this.self();
    }

    public B processors(List<StructureProcessor> processors) {
        // The list is wrapped in a direct holder rather than looked up in a registry.
        return this.processors(Holder.direct(new StructureProcessorList(processors)));
    }

    public B liquidSettings(LiquidSettings liquidSettings) {
        this.liquidSettings = Optional.of(liquidSettings);
        return this.self();
    }

    public B noFoamProcessing() {
        this.processFoam = false;
        return this.self();
    }

    public B foundation() {
        return this.foundation(Foundation.repeating());
    }

    public B foundation(BlockState state, int maxDepth) {
        return this.foundation(Foundation.of(state, maxDepth));
    }

    public B foundation(Foundation foundation) {
        this.foundation = Optional.of(foundation);
        return this.self();
    }

    public B terrainBox(TerrainBox terrainBox) {
        this.terrainBox = terrainBox;
        return this.self();
    }

    /**
     * Copies every setting into locals before building the lambda, so the returned function keeps
     * the values from this moment even if the builder is later changed and reused for another
     * template.
     */
    protected Function<StructureTemplatePool.Projection, ExtendedSinglePoolElement> element(Identifier template) {
        Holder<StructureProcessorList> processors = this.processors != null ? this.processors : ExtendedSinglePoolElement.NO_PROCESSORS;
        Optional<LiquidSettings> liquidSettings = this.liquidSettings;
        boolean processFoam = this.processFoam;
        Optional<Foundation> foundation = this.foundation;
        TerrainBox terrainBox = this.terrainBox;
        return projection -> new ExtendedSinglePoolElement(Either.left(template), processors, projection, liquidSettings, processFoam, foundation, terrainBox);
    }

    /**
     * The unchecked cast holds only when each subclass declares itself as B.
     */
    @SuppressWarnings("unchecked")
    private B self() {
        return (B) this;
    }
}
