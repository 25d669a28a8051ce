/*
 * Extends the vanilla single-template pool element with three settings from data: foam handling,
 * an optional foundation and a terrain box. Placement runs in order: the vanilla template
 * placement, with this element's processors plus the foam processor, then the foundation within
 * the same bounds, then the fixture markers. Structure-wide processors and foundation arrive
 * through withStructureSettings, which keeps the element's own settings first. NO_PROCESSORS,
 * compared by identity, marks an element with no processors of its own.
 */
package com.cyletor.structures.structure.jigsaw;

import com.cyletor.structures.fixture.FixtureGeneration;
import com.cyletor.structures.foam.FoamBlock;
import com.cyletor.structures.registry.ASPoolElements;
import com.cyletor.structures.structure.Foundation;
import com.cyletor.structures.structure.TerrainBox;
import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Optional;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.pools.SinglePoolElement;
import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElement;
import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElementType;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraft.world.level.levelgen.structure.templatesystem.LiquidSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessor;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorList;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorType;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

import org.jspecify.annotations.Nullable;

/**
 * A single template element with a foam switch (on by default), an optional foundation and a
 * terrain box. It takes the structure's processors and foundation where it has none of its own.
 */
public class ExtendedSinglePoolElement extends SinglePoolElement implements StructureSettingsElement {
    /** The empty list given when no processors are set; compared by identity. */
    public static final Holder<StructureProcessorList> NO_PROCESSORS = Holder.direct(new StructureProcessorList(List.of()));

    /**
     * Missing processors decode to NO_PROCESSORS, and ownProcessors turns that back into an absent
     * field on encode, so the field round-trips. process_foam defaults to true and terrain_box to
     * the whole template.
     */
    public static final MapCodec<ExtendedSinglePoolElement> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            SinglePoolElement.<ExtendedSinglePoolElement>templateCodec(),
            StructureProcessorType.LIST_CODEC.optionalFieldOf("processors").forGetter(ExtendedSinglePoolElement::ownProcessors),
            StructureTemplatePool.Projection.CODEC.optionalFieldOf("projection", StructureTemplatePool.Projection.RIGID).forGetter(StructurePoolElement::getProjection),
            LiquidSettings.CODEC.optionalFieldOf("override_liquid_settings").forGetter(element -> element.overrideLiquidSettings),
            Codec.BOOL.optionalFieldOf("process_foam", true).forGetter(ExtendedSinglePoolElement::processFoam),
            Foundation.CODEC.optionalFieldOf("foundation").forGetter(ExtendedSinglePoolElement::foundation),
            TerrainBox.CODEC.optionalFieldOf("terrain_box", TerrainBox.template()).forGetter(ExtendedSinglePoolElement::terrainBox)
    ).apply(instance, (template, processors, projection, liquid, foam, foundation, terrainBox) ->
            new ExtendedSinglePoolElement(template, processors.orElse(NO_PROCESSORS), projection, liquid, foam, foundation, terrainBox)));

    private final boolean processFoam;
    private final Optional<Foundation> foundation;
    private final TerrainBox terrainBox;

    public ExtendedSinglePoolElement(Either<Identifier, StructureTemplate> template, Holder<StructureProcessorList> processors, StructureTemplatePool.Projection projection,
                                     Optional<LiquidSettings> overrideLiquidSettings, boolean processFoam, Optional<Foundation> foundation, TerrainBox terrainBox) {
        super(template, processors, projection, overrideLiquidSettings);
        this.processFoam = processFoam;
        this.foundation = foundation;
        this.terrainBox = terrainBox;
    }

    public boolean processFoam() {
        return processFoam;
    }

    public Optional<Foundation> foundation() {
        return foundation;
    }

    public TerrainBox terrainBox() {
        return terrainBox;
    }

    /** The element's own processors; empty exactly when none were given. */
    public Optional<Holder<StructureProcessorList>> ownProcessors() {
        // Identity, not equality: an explicitly given empty list is a different holder from
        // NO_PROCESSORS, so it still counts as the element's own.
        return processors == NO_PROCESSORS ? Optional.empty() : Optional.of(processors);
    }

    @Override
    public StructurePoolElement withStructureSettings(Optional<Holder<StructureProcessorList>> processors, Optional<Foundation> foundation) {
        Holder<StructureProcessorList> merged = StructureSettingsElement.processors(this.processors, processors);
        // The element's own foundation wins; the structure's foundation is used only when this
        // element has none.
        Optional<Foundation> mergedFoundation = this.foundation.or(() -> foundation);
        // Unchanged settings give this same instance, which callers compare by identity.
        if (merged == this.processors && mergedFoundation.equals(this.foundation)) return this;
        // The rebuilt element keeps the template, projection, liquid override, foam switch and
        // terrain box unchanged.
        return new ExtendedSinglePoolElement(template, merged, getProjection(), overrideLiquidSettings, processFoam, mergedFoundation, terrainBox);
    }

    /** Places the template, then its foundation within the same bounds, then acts out its fixture markers. */
    @Override
    public boolean place(StructureTemplateManager templateManager, WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator, BlockPos offset,
                         BlockPos referencePos, Rotation rotation, BoundingBox box, RandomSource random, LiquidSettings liquidSettings, boolean keepJigsaws) {
        // If the vanilla placement fails, neither the foundation nor the fixtures are placed, and
        // the failure is passed on.
        if (!super.place(templateManager, level, structureManager, generator, offset, referencePos, rotation, box, random, liquidSettings, keepJigsaws)) return false;
        // The template is either held directly or named by identifier. A named template is fetched
        // from the manager to get its size and contents.
        StructureTemplate placed = template.map(templateManager::getOrCreate, Function.identity());
        // The foundation gets the template's size along with the offset and rotation, and is
        // confined to the box the template was placed in.
        foundation.ifPresent(value -> value.place(level, placed.getSize(), offset, rotation, box));
        // Fixtures come after the foundation, read from the placed template, with the same offset,
        // rotation, box and random.
        FixtureGeneration.placeAll(level, placed, offset, rotation, box, random);
        return true;
    }

    /** Adds foam processing after the element's own processors. */
    @Override
    protected StructurePlaceSettings getSettings(Rotation rotation, BoundingBox box, LiquidSettings liquidSettings, boolean keepJigsaws) {
        StructurePlaceSettings settings = super.getSettings(rotation, box, liquidSettings, keepJigsaws);
        // addProcessor appends, so the foam processor sees blocks as the earlier processors left
        // them and has the last word on foam.
        return processFoam ? settings.addProcessor(FoamProcessor.INSTANCE) : settings;
    }

    @Override
    public StructurePoolElementType<?> getType() {
        return ASPoolElements.SINGLE.get();
    }

    @Override
    public String toString() {
        return "ExtendedSingle[" + template + "]";
    }

    /**
     * Clears the space foam marks in a template: foam becomes the liquid already in the world
     * there, or air. It is only added at placement, so it has no registered type.
     */
    private static final class FoamProcessor extends StructureProcessor {
        static final FoamProcessor INSTANCE = new FoamProcessor();

        @Override
        public StructureTemplate.@Nullable StructureBlockInfo process(LevelReader level, BlockPos offset, BlockPos pos, StructureTemplate.StructureBlockInfo blockInfoLocal,
                                                                      StructureTemplate.StructureBlockInfo blockInfoGlobal, StructurePlaceSettings settings, @Nullable StructureTemplate template) {
            // Blocks other than foam pass through unchanged.
            if (!(blockInfoGlobal.state().getBlock() instanceof FoamBlock)) return blockInfoGlobal;
            BlockState existing = level.getBlockState(blockInfoGlobal.pos());
            // Reads the world at the target position before the template overwrites it. A liquid
            // already there is kept; anything else becomes air. The new block info carries no
            // block entity data.
            return new StructureTemplate.StructureBlockInfo(blockInfoGlobal.pos(), existing.liquid() ? existing : Blocks.AIR.defaultBlockState(), null);
        }

        @Override
        protected @Nullable StructureProcessorType<?> getType() {
            return null;
        }
    }
}
