// Stand-in for the game's structure processor (net.minecraft), written from this mod's calls.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.*;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate.*;

public abstract class StructureProcessor {
    /**
     * Unlike the game's class, there is no processBlock; process is the only block hook here.
     */
    public StructureBlockInfo process(LevelReader level, BlockPos offset, BlockPos pos, StructureBlockInfo local, StructureBlockInfo global, StructurePlaceSettings settings, StructureTemplate template) { return global; }
    public StructureEntityInfo processEntity(LevelReader level, BlockPos offset, StructureEntityInfo local, StructureEntityInfo global, StructurePlaceSettings settings, StructureTemplate template) { return global; }

    public List<StructureBlockInfo> finalizeProcessing(ServerLevelAccessor level, BlockPos offset, BlockPos pos, List<StructureBlockInfo> original, List<StructureBlockInfo> processed, StructurePlaceSettings settings) {
        return processed;
    }

    protected abstract StructureProcessorType<?> getType();
}
