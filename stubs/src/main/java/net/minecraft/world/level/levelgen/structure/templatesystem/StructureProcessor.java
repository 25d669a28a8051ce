// Stand-in for the game's structure processor (net.minecraft), written from this mod's calls.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.*;
import org.jspecify.annotations.Nullable;

public abstract class StructureProcessor {
    public StructureTemplate.@Nullable StructureBlockInfo processBlock(LevelReader level, BlockPos offset, BlockPos pos,
            StructureTemplate.StructureBlockInfo blockInfoLocal, StructureTemplate.StructureBlockInfo blockInfoGlobal, StructurePlaceSettings settings) {
        return blockInfoGlobal;
    }

    public StructureTemplate.@Nullable StructureBlockInfo process(LevelReader level, BlockPos offset, BlockPos pos,
            StructureTemplate.StructureBlockInfo blockInfoLocal, StructureTemplate.StructureBlockInfo blockInfoGlobal,
            StructurePlaceSettings settings, @Nullable StructureTemplate template) {
        return processBlock(level, offset, pos, blockInfoLocal, blockInfoGlobal, settings);
    }

    public StructureTemplate.@Nullable StructureEntityInfo processEntity(LevelReader level, BlockPos offset,
            StructureTemplate.StructureEntityInfo entityInfoLocal, StructureTemplate.StructureEntityInfo entityInfoGlobal,
            StructurePlaceSettings settings, StructureTemplate template) { return entityInfoGlobal; }

    public List<StructureTemplate.StructureBlockInfo> finalizeProcessing(ServerLevelAccessor level, BlockPos offset, BlockPos pos,
            List<StructureTemplate.StructureBlockInfo> originalBlockInfos, List<StructureTemplate.StructureBlockInfo> processedBlockInfos,
            StructurePlaceSettings settings) { return processedBlockInfos; }

    protected abstract StructureProcessorType<?> getType();
}
