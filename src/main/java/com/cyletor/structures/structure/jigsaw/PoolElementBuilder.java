/*
 * Turns the shared template settings into a pool entry factory that takes the projection. When a
 * Repeat is set, each built element is wrapped in it.
 */
package com.cyletor.structures.structure.jigsaw;

import java.util.function.Function;
import net.minecraft.core.HolderGetter;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElement;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorList;
import org.jspecify.annotations.Nullable;

/**
 * Makes a template pool's elements for data generation: the template settings, optionally repeated.
 */
public final class PoolElementBuilder extends TemplateElementBuilder<PoolElementBuilder> {
    /**
     * Null means no repeat; it is set through repeat().
     */
    private @Nullable Repeat repeat;

    public PoolElementBuilder(HolderGetter<StructureProcessorList> processorsGetter) {
        super(processorsGetter);
    }

    public PoolElementBuilder repeat(Repeat repeat) {
        this.repeat = repeat;
        return this;
    }

    /** {@return the element for a pool's list, wrapped by the repeat if one is set} */
    public Function<StructureTemplatePool.Projection, StructurePoolElement> build(Identifier template) {
        Function<StructureTemplatePool.Projection, ExtendedSinglePoolElement> element = element(template);
        // Copied to a local so the returned function keeps the repeat set at build time, even if
        // repeat() is called again later for another template.
        Repeat repeat = this.repeat;
        return repeat == null ? element::apply : projection -> repeat.wrap(element.apply(projection));
    }
}
