// Stand-in for the game's single template pool element (net.minecraft), written from this mod's calls.
package net.minecraft.world.level.levelgen.structure.pools;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.*;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.*;
import java.util.function.Function;
import net.minecraft.core.*;
import net.minecraft.resources.Identifier;
import net.minecraft.util.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.templatesystem.*;

public class SinglePoolElement extends StructurePoolElement {
    private static final Codec<Either<Identifier, StructureTemplate>> TEMPLATE_CODEC = Identifier.CODEC.flatComapMap(Either::left,
            e -> e.left().map(DataResult::success).orElseGet(() -> DataResult.error(() -> "Can not serialize an inline template")));
    public static final MapCodec<SinglePoolElement> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            templateCodec(), processorsCodec(), projectionCodec(), overrideLiquidSettingsCodec()
    ).apply(i, SinglePoolElement::new));

    public final Either<Identifier, StructureTemplate> template;
    public final Holder<StructureProcessorList> processors;
    public final Optional<LiquidSettings> overrideLiquidSettings;

    public SinglePoolElement(Either<Identifier, StructureTemplate> template, Holder<StructureProcessorList> processors,
                             StructureTemplatePool.Projection projection, Optional<LiquidSettings> overrideLiquidSettings) {
        super(projection);
        this.template = template;
        this.processors = processors;
        this.overrideLiquidSettings = overrideLiquidSettings;
    }

    protected static <E extends SinglePoolElement> RecordCodecBuilder<E, Either<Identifier, StructureTemplate>> templateCodec() {
        return TEMPLATE_CODEC.fieldOf("location").forGetter(e -> e.template);
    }

    protected static <E extends SinglePoolElement> RecordCodecBuilder<E, Holder<StructureProcessorList>> processorsCodec() {
        return StructureProcessorType.LIST_CODEC.fieldOf("processors").forGetter(e -> e.processors);
    }

    protected static <E extends SinglePoolElement> RecordCodecBuilder<E, Optional<LiquidSettings>> overrideLiquidSettingsCodec() {
        return LiquidSettings.CODEC.optionalFieldOf("override_liquid_settings").forGetter(e -> e.overrideLiquidSettings);
    }

    public Identifier getTemplateLocation() { return template.left().orElseThrow(() -> new IllegalStateException("Inline template has no location: " + this)); }
    protected StructureTemplate getTemplate(StructureTemplateManager templates) { return template.map(templates::getOrCreate, Function.identity()); }

    @Override
    public Vec3i getSize(StructureTemplateManager templates, Rotation rotation) { return getTemplate(templates).getSize(rotation); }

    @Override
    public List<StructureTemplate.JigsawBlockInfo> getShuffledJigsawBlocks(StructureTemplateManager templates, BlockPos pos, Rotation rotation, RandomSource random) {
        List<StructureTemplate.JigsawBlockInfo> jigsaws = new ArrayList<>(getTemplate(templates).getJigsaws(pos, rotation));
        Util.shuffle(jigsaws, random);
        jigsaws.sort(Comparator.comparingInt(StructureTemplate.JigsawBlockInfo::selectionPriority).reversed());
        return jigsaws;
    }

    @Override
    public BoundingBox getBoundingBox(StructureTemplateManager templates, BlockPos pos, Rotation rotation) {
        return getTemplate(templates).getBoundingBox(new StructurePlaceSettings().setRotation(rotation), pos);
    }

    @Override
    public boolean place(StructureTemplateManager templates, WorldGenLevel level, StructureManager manager, ChunkGenerator generator, BlockPos pos,
            BlockPos pivot, Rotation rotation, BoundingBox box, RandomSource random, LiquidSettings liquid, boolean keepJigsaws) {
        StructureTemplate t = getTemplate(templates);
        StructurePlaceSettings settings = getSettings(rotation, box, liquid, keepJigsaws);
        if (!t.placeInWorld(level, pos, pivot, settings, random, 18)) return false;
        for (StructureTemplate.StructureBlockInfo marker : t.filterBlocks(pos, settings, net.minecraft.world.level.block.Blocks.STRUCTURE_BLOCK)) {
            handleDataMarker(level, marker, marker.pos(), rotation, random, box);
        }
        return true;
    }

    protected StructurePlaceSettings getSettings(Rotation rotation, BoundingBox box, LiquidSettings liquidSettings, boolean keepJigsaws) {
        StructurePlaceSettings settings = new StructurePlaceSettings().setRotation(rotation).setBoundingBox(box)
                .setLiquidSettings(overrideLiquidSettings.orElse(liquidSettings)).setKeepJigsaws(keepJigsaws);
        processors.value().list().forEach(settings::addProcessor);
        return settings;
    }

    @Override
    public StructurePoolElementType<?> getType() { return StructurePoolElementType.SINGLE; }

    @Override
    public String toString() { return "Single[" + template + "]"; }
}
