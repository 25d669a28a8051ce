/*
 * Lists the jigsaw blocks of pool elements and the pool keys those blocks name. shuffled unwraps
 * ConditionalPoolElement, while pools also unwraps RepeatedPoolElement. For classes that keep
 * SinglePoolElement's own listing, both read the template's palettes directly; every other element
 * is asked through getShuffledJigsawBlocks. JigsawSource uses shuffled to find a named start
 * jigsaw.
 */
package com.cyletor.structures.structure.jigsaw;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.util.Util;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.pools.SinglePoolElement;
import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElement;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

final class Jigsaws {
    /**
     * Used after a shuffle; because List.sort is stable, jigsaws of equal priority keep their
     * random order.
     */
    static final Comparator<StructureTemplate.JigsawBlockInfo> HIGHEST_SELECTION_PRIORITY_FIRST =
            Comparator.comparingInt(StructureTemplate.JigsawBlockInfo::selectionPriority).reversed();
    // True when the class inherits SinglePoolElement's jigsaw listing without overriding it
    private static final ClassValue<Boolean> LISTS_LIKE_SINGLE = new ClassValue<>() {
        @Override
        protected Boolean computeValue(Class<?> type) {
            // getMethod also finds inherited public methods, so the declaring class is
            // SinglePoolElement only when no subclass overrides the method. ClassValue caches the
            // answer per class, so this reflection runs once per class.
            try {
                return type.getMethod("getShuffledJigsawBlocks", StructureTemplateManager.class, BlockPos.class, Rotation.class, RandomSource.class).getDeclaringClass() == SinglePoolElement.class;
            } catch (NoSuchMethodException ignored) {
                return false;
            }
        }
    };

    private Jigsaws() {}

    static List<StructureTemplate.JigsawBlockInfo> shuffled(StructurePoolElement element, StructureTemplateManager templates, BlockPos position, Rotation rotation, RandomSource random) {
        if (element instanceof ConditionalPoolElement conditional) {
            return shuffled(conditional.element(), templates, position, rotation, random);
        }

        // Rebuilds the listing directly. It takes a palette picked from position, maps each
        // jigsaw's position through the rotation and offsets it to position, and rotates its block
        // state.
        if (element instanceof SinglePoolElement single && LISTS_LIKE_SINGLE.get(element.getClass())) {
            StructureTemplate template = template(single, templates);
            ArrayList<StructureTemplate.JigsawBlockInfo> jigsaws = new ArrayList<>();
            // A template without palettes yields an empty list.
            if (!template.palettes.isEmpty()) {
                StructurePlaceSettings settings = new StructurePlaceSettings().setRotation(rotation);
                for (StructureTemplate.JigsawBlockInfo jigsaw : settings.getRandomPalette(template.palettes, position).jigsaws()) {
                    StructureTemplate.StructureBlockInfo info = jigsaw.info();
                    jigsaws.add(jigsaw.withInfo(new StructureTemplate.StructureBlockInfo(StructureTemplate.calculateRelativePosition(settings, info.pos()).offset(position), info.state().rotate(rotation), info.nbt())));
                }
            }
            Util.shuffle(jigsaws, random);
            jigsaws.sort(HIGHEST_SELECTION_PRIORITY_FIRST);
            return jigsaws;
        }

        return element.getShuffledJigsawBlocks(templates, position, rotation, random);
    }

    static Stream<ResourceKey<StructureTemplatePool>> pools(StructurePoolElement element, StructureTemplateManager templates, RandomSource random) {
        if (element instanceof ConditionalPoolElement conditional) {
            return pools(conditional.element(), templates, random);
        }
        if (element instanceof RepeatedPoolElement repeated) {
            return pools(repeated.element(), templates, random);
        }
        // Gathers jigsaws from every palette, not one random palette, and keeps repeated pool
        // keys.
        if (element instanceof SinglePoolElement single && LISTS_LIKE_SINGLE.get(element.getClass())) {
            return template(single, templates).palettes.stream()
                    .flatMap(palette -> palette.jigsaws().stream())
                    .map(StructureTemplate.JigsawBlockInfo::pool);
        }

        // Placement does not affect the result, since only the pool keys are kept, so the origin
        // and no rotation are used.
        return element.getShuffledJigsawBlocks(templates, BlockPos.ZERO, Rotation.NONE, random).stream()
                .map(StructureTemplate.JigsawBlockInfo::pool);
    }

    private static StructureTemplate template(SinglePoolElement element, StructureTemplateManager templates) {
        // The template field is either an identifier, which is loaded through the manager, or a
        // template already at hand, which is returned as is.
        return element.template.map(templates::getOrCreate, Function.identity());
    }
}
