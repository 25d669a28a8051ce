/*
 * Strips the faces of multiface blocks that would have nothing to attach to once a piece is
 * placed. After the piece's blocks are processed, every face of each multiface entry is checked
 * against the neighbouring block, looked up first among the piece's own new blocks and otherwise
 * in the world. Faces without support are switched off, and a block left with no faces becomes
 * air.
 */
package com.cyletor.structures.processor;

import com.cyletor.structures.registry.ASProcessors;
import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.MultifaceBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessor;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorType;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

public final class RemoveUnsupportedProcessor extends StructureProcessor {
    /**
     * Stateless, so one shared instance serves every use and the unit codec reads and writes no
     * fields.
     */
    public static final RemoveUnsupportedProcessor INSTANCE = new RemoveUnsupportedProcessor();
    public static final MapCodec<RemoveUnsupportedProcessor> CODEC = MapCodec.unit(INSTANCE);

    private RemoveUnsupportedProcessor() {}

    public List<StructureTemplate.StructureBlockInfo> finalizeProcessing(ServerLevelAccessor serverLevel, BlockPos offset, BlockPos pos, List<StructureTemplate.StructureBlockInfo> existingBlockInfos, List<StructureTemplate.StructureBlockInfo> newBlockInfos, StructurePlaceSettings settings) {
        // avoid unneeded work
        if (newBlockInfos.stream().noneMatch(i -> i.state().getBlock() instanceof MultifaceBlock)) return newBlockInfos;

        // States of the piece's own blocks by position, so neighbours not yet placed in the world
        // still count; a later entry at the same position replaces an earlier one.
        HashMap<BlockPos, BlockState> templateStates = new HashMap<>();
        newBlockInfos.forEach(i -> templateStates.put(i.pos(), i.state()));

        // Keeps the input order and size, with one output entry for each input entry.
        var result = new ArrayList<StructureTemplate.StructureBlockInfo>(newBlockInfos.size());
        for (var info : newBlockInfos) {
            if (!(info.state().getBlock() instanceof MultifaceBlock)) {
                result.add(info);
                continue;
            }

            var state = info.state();
            for (var dir : Direction.values()) {
                if (!MultifaceBlock.hasFace(state, dir)) continue;

                // The state is the template's; once set, its face turns with the piece.
                var facing = settings.getRotation().rotate(settings.getMirror().mirror(dir));
                // For example, with a clockwise 90 rotation and no mirror, a north face points
                // east in the world, so the block east of the position is tested.
                var target = info.pos().relative(facing);
                var targetState = templateStates.containsKey(target) ? templateStates.get(target) : serverLevel.getBlockState(target);
                if (!MultifaceBlock.canAttachTo(serverLevel, facing, target, targetState)) {
                    state = state.setValue(MultifaceBlock.getFaceProperty(dir), false);
                }
            }

            // With no faces left there is nothing to place, so the entry becomes air and its block
            // entity data is dropped.
            result.add(MultifaceBlock.availableFaces(state).isEmpty()
                    ? new StructureTemplate.StructureBlockInfo(info.pos(), Blocks.AIR.defaultBlockState(), null)
                    : new StructureTemplate.StructureBlockInfo(info.pos(), state, info.nbt()));
        }
        return result;
    }

    protected StructureProcessorType<?> getType() {
        return ASProcessors.REMOVE_UNSUPPORTED.get();
    }
}
