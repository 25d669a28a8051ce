// Stand-in for the game's legacy single pool element (net.minecraft), written from this mod's calls: it leaves the template's air out.
package net.minecraft.world.level.levelgen.structure.pools;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.MapCodec;
import java.util.Optional;
import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.templatesystem.*;

public class LegacySinglePoolElement extends SinglePoolElement {
    public static final MapCodec<LegacySinglePoolElement> CODEC = SinglePoolElement.CODEC.xmap(e -> new LegacySinglePoolElement(e.template, e.processors, e.getProjection(), e.overrideLiquidSettings), e -> e);

    public LegacySinglePoolElement(Either<Identifier, StructureTemplate> template, Holder<StructureProcessorList> processors, StructureTemplatePool.Projection projection, Optional<LiquidSettings> overrideLiquidSettings) {
        super(template, processors, projection, overrideLiquidSettings);
    }

    /**
     * The game's element drops air through an ignore processor that also drops structure blocks;
     * this stub sets the ignore-air flag instead.
     */
    protected StructurePlaceSettings getSettings(Rotation r, BoundingBox box, LiquidSettings liquid, boolean keep) { return super.getSettings(r, box, liquid, keep).setIgnoreAir(true); }
    public StructurePoolElementType<?> getType() { return StructurePoolElementType.LEGACY; }
    public String toString() { return "LegacySingle[" + template + "]"; }
}
