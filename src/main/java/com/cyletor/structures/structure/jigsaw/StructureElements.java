/*
 * Applies a structure's processor list and foundation to a pool element, rebuilding only the parts
 * that change and returning the same object otherwise. Lists are walked recursively, plain single
 * elements get merged processors, and elements implementing StructureSettingsElement handle both
 * settings themselves.
 */
package com.cyletor.structures.structure.jigsaw;

import com.cyletor.structures.structure.Foundation;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.world.level.levelgen.structure.pools.LegacySinglePoolElement;
import net.minecraft.world.level.levelgen.structure.pools.ListPoolElement;
import net.minecraft.world.level.levelgen.structure.pools.SinglePoolElement;
import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElement;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorList;

import org.jetbrains.annotations.ApiStatus;

@ApiStatus.Internal
public final class StructureElements {
    private StructureElements() {
    }

    public static StructurePoolElement withStructureSettings(
            StructurePoolElement element,
            Optional<Holder<StructureProcessorList>> processors,
            Optional<Foundation> foundation
    ) {
        // With neither setting present nothing can change, so the element is returned as is.
        if (processors.isEmpty() && foundation.isEmpty()) return element;

        // Case order matters: an element implementing StructureSettingsElement handles itself even
        // if it is also a list or single element.
        return switch (element) {
            case StructureSettingsElement settingsElement ->
                    settingsElement.withStructureSettings(processors, foundation);
            // Only the exact ListPoolElement class is rebuilt; subclasses fall through to default
            // and stay unchanged.
            case ListPoolElement list when list.getClass() == ListPoolElement.class -> {
                List<StructurePoolElement> newElements = list.getElements().stream()
                        .map(child -> withStructureSettings(child, processors, foundation)).toList();
                // Unchanged children come back as the same objects, so an equal list means nothing
                // applied and the original list is kept.
                yield newElements.equals(list.getElements()) ? list : new ListPoolElement(newElements, list.getProjection());
            }
            // Plain single elements take only the processors; the foundation is not applied to
            // them.
            case SinglePoolElement single -> {
                var newProcessors = StructureSettingsElement.processors(single.processors, processors);
                // The merge returns the same holder when nothing applies, so an identity check is
                // enough here.
                if (newProcessors == single.processors) yield element;
                yield switch (element) {
                    // Only the exact classes are rebuilt, keeping template, projection and liquid
                    // override; any subclass is returned untouched.
                    case SinglePoolElement original when original.getClass() == SinglePoolElement.class ->
                            new SinglePoolElement(
                                    single.template, newProcessors,
                                    single.getProjection(), single.overrideLiquidSettings
                            );
                    case LegacySinglePoolElement original when original.getClass() == LegacySinglePoolElement.class ->
                            new LegacySinglePoolElement(
                                    single.template, newProcessors,
                                    single.getProjection(), single.overrideLiquidSettings
                            );
                    default -> element;
                };
            }
            default -> element;
        };
    }
}
