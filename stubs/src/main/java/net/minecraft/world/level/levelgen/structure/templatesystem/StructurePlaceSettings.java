// Stand-in for the game's template placement settings (net.minecraft), written from this mod's calls.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import org.jspecify.annotations.Nullable;

public class StructurePlaceSettings {
    private Rotation rotation = Rotation.NONE;
    private BlockPos rotationPivot = BlockPos.ZERO;
    private @Nullable BoundingBox boundingBox;
    private boolean ignoreEntities;
    private boolean keepJigsaws = true;
    private boolean ignoreAir;
    private @Nullable RandomSource random;
    private LiquidSettings liquidSettings = LiquidSettings.APPLY_WATERLOGGING;
    private final List<StructureProcessor> processors = new ArrayList<>();

    public StructurePlaceSettings setRotation(Rotation rotation) { this.rotation = rotation; return this; }
    public StructurePlaceSettings setRotationPivot(BlockPos pivot) { this.rotationPivot = pivot; return this; }
    public StructurePlaceSettings setBoundingBox(@Nullable BoundingBox box) { this.boundingBox = box; return this; }
    public StructurePlaceSettings setIgnoreEntities(boolean ignore) { this.ignoreEntities = ignore; return this; }
    public StructurePlaceSettings setKeepJigsaws(boolean keep) { this.keepJigsaws = keep; return this; }
    public StructurePlaceSettings setIgnoreAir(boolean ignore) { this.ignoreAir = ignore; return this; }
    public StructurePlaceSettings setRandom(@Nullable RandomSource random) { this.random = random; return this; }
    public StructurePlaceSettings setLiquidSettings(LiquidSettings liquidSettings) { this.liquidSettings = liquidSettings; return this; }
    public StructurePlaceSettings addProcessor(StructureProcessor processor) { processors.add(processor); return this; }
    public StructurePlaceSettings clearProcessors() { processors.clear(); return this; }
    public Rotation getRotation() { return rotation; }
    public BlockPos getRotationPivot() { return rotationPivot; }
    public @Nullable BoundingBox getBoundingBox() { return boundingBox; }
    public boolean isIgnoreEntities() { return ignoreEntities; }
    public boolean isKeepJigsaws() { return keepJigsaws; }
    public boolean isIgnoreAir() { return ignoreAir; }
    public LiquidSettings getLiquidSettings() { return liquidSettings; }
    public boolean shouldApplyWaterlogging() { return liquidSettings == LiquidSettings.APPLY_WATERLOGGING; }
    public List<StructureProcessor> getProcessors() { return processors; }
    public RandomSource getRandom(@Nullable BlockPos pos) { return random != null ? random : RandomSource.create(pos == null ? 0L : pos.asLong()); }

    public StructureTemplate.Palette getRandomPalette(List<StructureTemplate.Palette> palettes, @Nullable BlockPos pos) {
        if (palettes.isEmpty()) throw new IllegalStateException("No palettes");
        return palettes.size() == 1 ? palettes.getFirst() : palettes.get(getRandom(pos).nextInt(palettes.size()));
    }
}
