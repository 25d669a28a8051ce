// Stand-in for the game's template placement settings (net.minecraft), written from this mod's calls.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

public class StructurePlaceSettings {
    private Rotation rotation = Rotation.NONE;
    private BoundingBox boundingBox;
    private boolean keepJigsaws = true, ignoreAir;
    private LiquidSettings liquidSettings = LiquidSettings.APPLY_WATERLOGGING;
    private final List<StructureProcessor> processors = new ArrayList<>();

    public StructurePlaceSettings setRotation(Rotation r) { rotation = r; return this; }
    public StructurePlaceSettings setBoundingBox(BoundingBox box) { boundingBox = box; return this; }
    public StructurePlaceSettings setKeepJigsaws(boolean keep) { keepJigsaws = keep; return this; }
    public StructurePlaceSettings setIgnoreAir(boolean ignore) { ignoreAir = ignore; return this; }
    public StructurePlaceSettings setLiquidSettings(LiquidSettings liquid) { liquidSettings = liquid; return this; }
    public StructurePlaceSettings addProcessor(StructureProcessor processor) { processors.add(processor); return this; }
    public Rotation getRotation() { return rotation; }
    /**
     * Fixed here; the game's mirror is settable.
     */
    public Mirror getMirror() { return Mirror.NONE; }
    public BoundingBox getBoundingBox() { return boundingBox; }
    public boolean isKeepJigsaws() { return keepJigsaws; }
    public boolean isIgnoreAir() { return ignoreAir; }
    public boolean shouldApplyWaterlogging() { return liquidSettings == LiquidSettings.APPLY_WATERLOGGING; }
    public List<StructureProcessor> getProcessors() { return processors; }

    public StructureTemplate.Palette getRandomPalette(List<StructureTemplate.Palette> palettes, BlockPos pos) {
        // The game prefers a random set on the settings and seeds from the clock without a
        // position; picks here differ.
        return palettes.get(RandomSource.create(pos == null ? 0L : pos.asLong()).nextInt(palettes.size()));
    }
}
