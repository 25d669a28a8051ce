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
    public static final MapCodec<SinglePoolElement> CODEC = RecordCodecBuilder.<SinglePoolElement>mapCodec(i -> i.group(templateCodec(),
            StructureProcessorType.LIST_CODEC.fieldOf("processors").forGetter(e -> e.processors), projectionCodec(),
            LiquidSettings.CODEC.optionalFieldOf("override_liquid_settings").forGetter(e -> e.overrideLiquidSettings)).apply(i, SinglePoolElement::new));

    public final Either<Identifier, StructureTemplate> template;
    public final Holder<StructureProcessorList> processors;
    public final Optional<LiquidSettings> overrideLiquidSettings;

    public SinglePoolElement(Either<Identifier, StructureTemplate> template, Holder<StructureProcessorList> processors, StructureTemplatePool.Projection projection, Optional<LiquidSettings> overrideLiquidSettings) {
        super(projection);
        this.template = template; this.processors = processors; this.overrideLiquidSettings = overrideLiquidSettings;
    }

    protected static <E extends SinglePoolElement> RecordCodecBuilder<E, Either<Identifier, StructureTemplate>> templateCodec() { return TEMPLATE_CODEC.fieldOf("location").forGetter(e -> e.template); }
    public Identifier getTemplateLocation() { return template.left().orElseThrow(() -> new IllegalStateException("Inline template has no location: " + this)); }
    private StructureTemplate getTemplate(StructureTemplateManager t) { return template.map(t::getOrCreate, Function.identity()); }
    public Vec3i getSize(StructureTemplateManager t, Rotation r) { return getTemplate(t).getSize(r); }

    public List<StructureTemplate.JigsawBlockInfo> getShuffledJigsawBlocks(StructureTemplateManager t, BlockPos pos, Rotation r, RandomSource random) {
        List<StructureTemplate.JigsawBlockInfo> jigsaws = new ArrayList<>(getTemplate(t).getJigsaws(pos, r));
        Util.shuffle(jigsaws, random);
        jigsaws.sort(Comparator.comparingInt(StructureTemplate.JigsawBlockInfo::selectionPriority).reversed());
        return jigsaws;
    }

    public BoundingBox getBoundingBox(StructureTemplateManager t, BlockPos pos, Rotation r) { return getTemplate(t).getBoundingBox(new StructurePlaceSettings().setRotation(r), pos); }

    public boolean place(StructureTemplateManager t, WorldGenLevel l, StructureManager m, ChunkGenerator g, BlockPos pos, BlockPos pivot, Rotation r, BoundingBox box, RandomSource random, LiquidSettings liquid, boolean keep) {
        // Unlike the game, which after placing the template hands each data-marker structure block
        // to handleDataMarker, this stub only places the template and returns its result.
        return getTemplate(t).placeInWorld(l, pos, pivot, getSettings(r, box, liquid, keep), random, 18);
    }

    /**
     * The game's settings also drop structure blocks, add a jigsaw replacement processor when
     * jigsaws are not kept and add the projection's processors; this stub adds only the element's
     * own list.
     */
    protected StructurePlaceSettings getSettings(Rotation r, BoundingBox box, LiquidSettings liquid, boolean keep) {
        StructurePlaceSettings settings = new StructurePlaceSettings().setRotation(r).setBoundingBox(box).setLiquidSettings(overrideLiquidSettings.orElse(liquid)).setKeepJigsaws(keep);
        processors.value().list().forEach(settings::addProcessor);
        return settings;
    }

    public StructurePoolElementType<?> getType() { return StructurePoolElementType.SINGLE; }
    public String toString() { return "Single[" + template + "]"; }
}
