/*
 * Base for structures whose generation runs a fixed pipeline. First comes an optional check that
 * this structure is tried first in its structure sets at this chunk, then the subclass's layOut,
 * each placement filter and finally the biome test. evaluate returns either the stub or an
 * Evaluation saying why not, and times filters through a Timer. findGenerationPoint is evaluate
 * with timing off, keeping only the stub. layOutUnchecked skips everything except the layout.
 */
package com.cyletor.structures.structure;

import com.cyletor.structures.structure.filter.PlacementFilter;
import com.cyletor.structures.structure.filter.TerrainSampler;
import com.mojang.datafixers.util.Either;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorList;

/**
 * A structure with placement filters, structure-wide processors and the picked-first rule. The
 * subclass lays out a {@link Candidate}; this class runs the checks on it.
 */
public abstract class ExtendedStructure extends Structure {
    /**
     * Shared by every evaluation; its filter list is an unmodifiable copy.
     */
    private final ExtendedStructureSettings extendedSettings;

    protected ExtendedStructure(StructureSettings settings, ExtendedStructureSettings extendedSettings) {
        super(settings);
        this.extendedSettings = extendedSettings;
    }

    /**
     * The extended settings as flat, optional fields of the structure's codec.
     */
    protected static <S extends ExtendedStructure> RecordCodecBuilder<S, ExtendedStructureSettings> extendedSettingsCodec(RecordCodecBuilder.Instance<S> instance) {
        // instance only fixes the type S; the settings' map codec supplies the field group.
        return ExtendedStructureSettings.CODEC.forGetter(ExtendedStructure::extendedSettings);
    }

    public ExtendedStructureSettings extendedSettings() {
        return extendedSettings;
    }

    public Optional<Holder<StructureProcessorList>> processors() {
        return extendedSettings.processors();
    }

    /**
     * Lays the structure out at the context's chunk, timing each step, without the filters.
     */
    protected abstract Either<Candidate, Evaluation> layOut(GenerationContext context, Timer timer);

    @Override
    protected Optional<GenerationStub> findGenerationPoint(GenerationContext context) {
        // Timer.NONE drops the timings, and any Evaluation becomes an empty Optional, so vanilla
        // sees only success or nothing.
        return evaluate(context, Timer.NONE).left();
    }

    /**
     * Runs the picked-first rule, the layout, every filter and the biome test at the stub's
     * position, in that order; the first failure is the result.
     */
    public Either<GenerationStub, Evaluation> evaluate(GenerationContext context, Timer timer) {
        // Checked before layOut, so a chunk where this structure is not tried first costs no
        // layout work.
        if (extendedSettings.onlyWhenPickedFirst() && !isPickedFirst(context)) {
            return Either.right(new Evaluation.NotPickedFirst());
        }
        // A Candidate on the left goes through the filters; an Evaluation from layOut passes
        // through unchanged.
        return layOut(context, timer).<Either<GenerationStub, Evaluation>>map(candidate -> {
            // Built once here, before any filter runs, even when the filter list is empty.
            BoundingBox footprint = candidate.footprint().get();
            for (PlacementFilter filter : extendedSettings.filters()) {
                // Time is charged to the filter's name, so two filters with the same name add up
                // in one Timer entry.
                long start = System.nanoTime();
                boolean passed = filter.test(new PlacementFilter.Context(context, candidate.origin(), footprint, candidate.terrain()));
                timer.filter(filter.name(), System.nanoTime() - start);
                // The first failing filter decides the result; later filters neither run nor get
                // timed.
                if (!passed) return Either.<GenerationStub, Evaluation>right(new Evaluation.Filtered(filter.name(), candidate.origin()));
            }
            // The stub is built only after every filter has passed, so a candidate that a filter
            // rejects never builds one.
            GenerationStub stub = candidate.stub().get();
            // The same biome test real generation makes at the stub's position afterwards.
            return isValidBiome(context, stub.position()) ? Either.<GenerationStub, Evaluation>left(stub)
                    : Either.<GenerationStub, Evaluation>right(new Evaluation.WrongBiome(stub.position()));
        }, Either::right);
    }

    /**
     * The layout alone: no filters and no picked-first rule. Empty when the layout fails.
     */
    public Optional<GenerationStub> layOutUnchecked(GenerationContext context) {
        return layOut(context, Timer.NONE).left().map(candidate -> candidate.stub().get());
    }

    /**
     * True when every structure set holding this structure would try it first at this chunk.
     */
    private boolean isPickedFirst(GenerationContext context) {
        // Scans the whole structure set registry on each call and skips sets without this
        // structure. If no set holds it, allMatch is true and the rule passes.
        return context.registryAccess().lookupOrThrow(Registries.STRUCTURE_SET).stream()
                .filter(set -> set.structures().stream().anyMatch(entry -> entry.structure().value() == this))
                .allMatch(set -> StructureSetOrder.of(set, context.seed(), context.chunkPos()).getFirst().structure().value() == this);
    }

    /**
     * True if the context accepts the biome at any height from minY to maxY in the column.
     */
    protected boolean hasValidBiome(GenerationContext context, int x, int z, int minY, int maxY) {
        // Samples every 4 blocks and clamps the last sample to maxY. minY 0 and maxY 10 test y 0,
        // 4, 8 and 10. The + 3 reaches the top without testing maxY twice when a step lands on it
        // exactly, and minY above maxY tests maxY once.
        for (int y = minY; y <= maxY + 3; y += 4) {
            if (isValidBiome(context, new BlockPos(x, Math.min(y, maxY), z))) return true;
        }
        return false;
    }

    protected boolean isValidBiome(GenerationContext context, BlockPos pos) {
        // Looks up the biome at the position with the context's random state, then applies the
        // structure's biome predicate.
        return context.validBiome().test(context.chunkGenerator().getBiome(pos.getX(), pos.getY(), pos.getZ(), context.randomState()));
    }

    /**
     * A laid-out structure before the filters: the footprint and the stub are built on demand.
     */
    public record Candidate(BlockPos origin, TerrainSampler terrain, Supplier<BoundingBox> footprint, Supplier<GenerationStub> stub) {}

    /**
     * Why a structure did not generate at a chunk.
     */
    public sealed interface Evaluation {
        /**
         * From evaluate this carries the stub's position, where the final biome test failed.
         */
        record WrongBiome(BlockPos pos) implements Evaluation {}

        record NoPieces() implements Evaluation {}

        record NoStartHeight() implements Evaluation {}

        /** The named filter rejected the origin. */
        record Filtered(String filter, BlockPos origin) implements Evaluation {}

        /** Another structure of the same set is tried first at this chunk. */
        record NotPickedFirst() implements Evaluation {}
    }

    /**
     * Adds up the nanoseconds spent in each step of a layout. {@link #NONE} ignores them.
     */
    public static class Timer {
        /**
         * Every recording method does nothing, so callers can time unconditionally; the getters
         * return zeros and an empty map.
         */
        public static final Timer NONE = new Timer() {
            @Override
            public void biomePrecheck(long nanos) {}

            @Override
            public void pieces(long nanos) {}

            @Override
            public void startHeight(long nanos) {}

            @Override
            public void filter(String name, long nanos) {}
        };

        private long biomePrecheck;
        private long pieces;
        private long startHeight;
        private final Map<String, Long> filters = new LinkedHashMap<>();

        public void biomePrecheck(long nanos) {
            biomePrecheck += nanos;
        }

        public void pieces(long nanos) {
            pieces += nanos;
        }

        public void startHeight(long nanos) {
            startHeight += nanos;
        }

        public void filter(String name, long nanos) {
            // merge inserts a name on first use and adds to it afterwards; a name keeps its
            // original position in the map.
            filters.merge(name, nanos, Long::sum);
        }

        public long biomePrecheck() {
            return biomePrecheck;
        }

        public long pieces() {
            return pieces;
        }

        public long startHeight() {
            return startHeight;
        }

        /** Nanoseconds per filter name, in the order the filters first ran. */
        public Map<String, Long> filters() {
            return filters;
        }
    }
}
