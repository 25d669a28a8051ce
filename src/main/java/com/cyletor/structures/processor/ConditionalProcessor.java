/*
 * A structure processor that runs a nested processor list only when every one of its NeoForge
 * conditions passes. The nested list is kept as raw serialized data. It is tested and decoded on
 * first use against the level's registries, then cached for all later calls. The block, entity and
 * finalize passes each fetch that cached list through processors() and feed their value through
 * the nested processors in order.
 */
package com.cyletor.structures.processor;

import com.cyletor.structures.registry.ASProcessors;
import com.cyletor.structures.util.ASLog;
import com.cyletor.structures.util.RegistryConditionContext;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.Dynamic;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessor;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorList;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorType;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.neoforged.neoforge.common.conditions.ICondition;

import org.jspecify.annotations.Nullable;

public final class ConditionalProcessor extends StructureProcessor {
    /**
     * Reads "conditions" as a condition list and "processors" as untouched data, so whether it is
     * a registry id or an inline list is only settled later by resolve().
     */
    public static final MapCodec<ConditionalProcessor> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            ICondition.LIST_CODEC.fieldOf("conditions").forGetter(p -> p.conditions),
            Codec.PASSTHROUGH.fieldOf("processors").forGetter(p -> p.processors)
    ).apply(instance, ConditionalProcessor::new));

    private final List<ICondition> conditions;
    private final Dynamic<?> processors;
    /**
     * Cache of the decoded processors, null until the first call to processors(). Volatile so that
     * a list built on one thread is seen whole by other threads.
     */
    private volatile @Nullable List<StructureProcessor> resolved;

    public ConditionalProcessor(List<ICondition> conditions, Dynamic<?> processors) {
        this.conditions = List.copyOf(conditions);
        this.processors = processors;
    }

    /**
     * Stores the list's id as a JSON string, which resolve() later reads as a reference into the
     * processor list registry.
     */
    public static ConditionalProcessor of(List<ICondition> conditions, ResourceKey<StructureProcessorList> processors) {
        return new ConditionalProcessor(conditions, new Dynamic<>(JsonOps.INSTANCE, JsonOps.INSTANCE.createString(processors.identifier().toString())));
    }
    /**
     * Encodes the given processors to JSON up front; getOrThrow throws here if any of them cannot
     * be encoded.
     */
    public static ConditionalProcessor of(List<ICondition> conditions, List<StructureProcessor> processors) {
        var data = StructureProcessorType.SINGLE_CODEC.listOf().encodeStart(JsonOps.INSTANCE, processors).getOrThrow();
        return new ConditionalProcessor(conditions, new Dynamic<>(JsonOps.INSTANCE, data));
    }

    /**
     * Threads that race may each resolve and write the cache, and the last write is kept. The
     * registries of the first call decide the result for every later call.
     */
    List<StructureProcessor> processors(HolderLookup.Provider registries) {
        var result = resolved;
        if (result == null) {
            resolved = result = resolve(registries);
        }

        return result;
    }

    /**
     * An empty condition list passes, since allMatch is true on an empty stream. A failed
     * condition yields an empty list, so the processor then leaves every block and entity
     * unchanged.
     */
    private List<StructureProcessor> resolve(HolderLookup.Provider registries) {
        var context = new RegistryConditionContext(registries);
        if (!conditions.stream().allMatch(c -> c.test(context))) return List.of();

        // On a decode error the warning is logged and any partial result is still used; with no
        // result at all, no processors run.
        return decode(processors, registries)
                .resultOrPartial(error -> ASLog.warn("conditional processor's processors don't read: {}", error))
                .map(holder -> holder.value().list()).orElseGet(List::of);
    }

    /**
     * Registry-aware ops are needed so that a string id can be looked up in the processor list
     * registry.
     */
    private static <T> DataResult<Holder<StructureProcessorList>> decode(Dynamic<T> data, HolderLookup.Provider registries) {
        return StructureProcessorType.LIST_CODEC.parse(RegistryOps.create(data.getOps(), registries), data.getValue());
    }

    /**
     * Each nested processor gets the previous one's output, and the first that returns null drops
     * the block and ends the chain.
     */
    public StructureTemplate.@Nullable StructureBlockInfo process(LevelReader level, BlockPos offset, BlockPos pos, StructureTemplate.StructureBlockInfo blockInfoLocal, StructureTemplate.StructureBlockInfo blockInfoGlobal, StructurePlaceSettings settings, @Nullable StructureTemplate template) {
        for(StructureProcessor processor : processors(level.registryAccess())) {
            blockInfoGlobal = processor.process(level, offset, pos, blockInfoLocal, blockInfoGlobal, settings, template);
            if (blockInfoGlobal == null) {
                return null;
            }
        }

        return blockInfoGlobal;
    }

    public StructureTemplate.@Nullable StructureEntityInfo processEntity(LevelReader level, BlockPos offset, StructureTemplate.StructureEntityInfo entityInfoLocal, StructureTemplate.StructureEntityInfo entityInfoGlobal, StructurePlaceSettings settings, StructureTemplate template) {
        for(StructureProcessor processor : processors(level.registryAccess())) {
            entityInfoGlobal = processor.processEntity(level, offset, entityInfoLocal, entityInfoGlobal, settings, template);
            if (entityInfoGlobal == null) {
                return null;
            }
        }

        return entityInfoGlobal;
    }

    /**
     * Unlike the other passes there is no null check: each processor's returned list is handed
     * straight to the next.
     */
    public List<StructureTemplate.StructureBlockInfo> finalizeProcessing(ServerLevelAccessor serverLevel, BlockPos offset, BlockPos pos, List<StructureTemplate.StructureBlockInfo> existingBlockInfos, List<StructureTemplate.StructureBlockInfo> newBlockInfos, StructurePlaceSettings settings) {
        for(var processor : processors(serverLevel.registryAccess())) {
            newBlockInfos = processor.finalizeProcessing(serverLevel, offset, pos, existingBlockInfos, newBlockInfos, settings);
        }

        return newBlockInfos;
    }

    protected StructureProcessorType<?> getType() {
        return ASProcessors.CONDITIONAL.get();
    }
}
