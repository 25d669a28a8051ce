/*
 * Describes repeating a pool element along one direction. It holds a copy count, fixed or drawn
 * from an IntProvider, a minimum count that defaults to 1, and placement filters added in call
 * order. Setters return this for chaining, and wrap packages the settings into a
 * RepeatedPoolElement around a given element.
 */
package com.cyletor.structures.structure.jigsaw;

import com.cyletor.structures.structure.filter.PlacementFilter;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.util.valueproviders.ConstantInt;
import net.minecraft.util.valueproviders.IntProvider;
import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElement;

public final class Repeat {
    private final Direction direction;
    private final IntProvider copies;
    private int minCopies = 1;
    private final List<PlacementFilter> filters = new ArrayList<>();

    private Repeat(Direction direction, IntProvider copies) {
        this.direction = direction;
        this.copies = copies;
    }

    public static Repeat of(Direction direction, int copies) {
        return of(direction, ConstantInt.of(copies));
    }

    public static Repeat of(Direction direction, IntProvider copies) {
        return new Repeat(direction, copies);
    }

    /**
     * No range is checked here; the value is passed on unchanged by wrap.
     */
    public Repeat minCopies(int minCopies) {
        this.minCopies = minCopies;
        return this;
    }

    public Repeat filter(PlacementFilter filter) {
        this.filters.add(filter);
        return this;
    }

    /**
     * The filter list is handed over as is, in the order filter was called.
     */
    RepeatedPoolElement wrap(StructurePoolElement element) {
        return new RepeatedPoolElement(element, this.direction, this.copies, this.minCopies, this.filters);
    }
}
