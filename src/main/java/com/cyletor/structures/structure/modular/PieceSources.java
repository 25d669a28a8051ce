/*
 * Provides the piece sources that lay out pieces from a shared Context: a single template at the
 * origin, a weighted pick among sources, and a compound that runs several sources from one origin.
 * Sources nest freely, so a compound can hold weighted choices and the reverse. templates() lists
 * every template a source could ever place. The builder classes assemble the same trees for data
 * generation, enforcing the rules the codecs enforce: weights of at least 1 and no empty source
 * lists.
 */
package com.cyletor.structures.structure.modular;

import com.cyletor.structures.registry.ASPieceSources;
import com.cyletor.structures.structure.jigsaw.JigsawSource;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Stream;

import net.minecraft.core.HolderGetter;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorList;

/**
 * The built-in piece sources other than jigsaw: one template, one of several sources picked by
 * weight, or several sources together.
 */
public final class PieceSources {
    private PieceSources() {}

    /** One template entry placed at the origin. */
    public record SingleSource(TemplateEntry entry) implements PieceSource {
        public static final MapCodec<SingleSource> CODEC = TemplateEntry.MAP_CODEC.xmap(SingleSource::new, SingleSource::entry);

        @Override
        public void appendPieces(StructurePiecesBuilder pieces, Context c) {
            // The piece is built from the context's template manager, origin, rotation, terrain
            // adaptation, liquid settings, processors and foundation, so structure-wide settings
            // reach it only through the context.
            pieces.addPiece(ModularStructurePiece.create(c.generation().structureTemplateManager(), entry, c.origin(), c.rotation(),
                    c.terrainAdaptation(), c.liquidSettings(), c.processors(), c.foundation()));
        }

        @Override
        public PieceSourceType type() {
            return ASPieceSources.SINGLE.get();
        }

        @Override
        public Stream<TemplateEntry> templates() {
            return Stream.of(entry);
        }
    }

    /** A source together with its weight. */
    public record Weighted(PieceSource source, int weight) {
        /**
         * Weights below 1 are rejected on decode, which keeps every weight positive; a missing
         * weight counts as 1.
         */
        public static final Codec<Weighted> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                PieceSource.CODEC.fieldOf("source").forGetter(Weighted::source),
                Codec.intRange(1, Integer.MAX_VALUE).optionalFieldOf("weight", 1).forGetter(Weighted::weight)
        ).apply(instance, Weighted::new));
    }

    /** Appends one of the sources, picked by weight with the generation random. */
    public record WeightedSource(List<Weighted> sources) implements PieceSource {
        /**
         * An empty list would give a total of 0, which nextInt rejects, so nonEmpty refuses it on
         * decode.
         */
        public static final MapCodec<WeightedSource> CODEC = Weighted.CODEC.listOf().fieldOf("sources")
                .xmap(WeightedSource::new, WeightedSource::sources).validate(source -> nonEmpty(source, source.sources));

        public WeightedSource {
            // List.copyOf makes an unmodifiable copy, so later changes to a builder's list do not
            // reach a source already built.
            sources = List.copyOf(sources);
        }

        @Override
        public void appendPieces(StructurePiecesBuilder pieces, Context c) {
            // The pick subtracts weights from a roll in 0..total-1. Weights [2, 1] give a total of
            // 3: rolls 0 and 1 choose the first source, and roll 2 chooses the second.
            int roll = c.generation().random().nextInt(sources.stream().mapToInt(Weighted::weight).sum());
            for (Weighted weighted : sources) {
                if ((roll -= weighted.weight()) < 0) {
                    weighted.source().appendPieces(pieces, c);
                    return;
                }
            }
        }

        @Override
        public PieceSourceType type() {
            return ASPieceSources.WEIGHTED.get();
        }

        @Override
        public Stream<TemplateEntry> templates() {
            // Lists the templates of every candidate, not only the one a given roll would pick.
            return sources.stream().flatMap(weighted -> weighted.source().templates());
        }
    }

    /** Appends every source, in order, from the same origin. */
    public record CompoundSource(List<PieceSource> sources) implements PieceSource {
        public static final MapCodec<CompoundSource> CODEC = PieceSource.CODEC.listOf().fieldOf("sources")
                .xmap(CompoundSource::new, CompoundSource::sources).validate(source -> nonEmpty(source, source.sources));

        public CompoundSource {
            sources = List.copyOf(sources);
        }

        @Override
        public void appendPieces(StructurePiecesBuilder pieces, Context c) {
            // Every source receives the same context, so all start at the same origin and
            // rotation; their pieces are added in list order.
            sources.forEach(source -> source.appendPieces(pieces, c));
        }

        @Override
        public PieceSourceType type() {
            return ASPieceSources.COMPOUND.get();
        }

        @Override
        public Stream<TemplateEntry> templates() {
            return sources.stream().flatMap(PieceSource::templates);
        }
    }

    private static <S> DataResult<S> nonEmpty(S source, List<?> sources) {
        return sources.isEmpty() ? DataResult.error(() -> "sources must not be empty") : DataResult.success(source);
    }

    /**
     * Shared by the weighted and compound builders: makes sources from templates, jigsaw pools
     * and nested builders. Template and pool paths without a namespace use the builder's.
     */
    abstract static class SourcesBuilder {
        protected final String namespace;
        protected final HolderGetter<StructureProcessorList> processors;
        protected final HolderGetter<StructureTemplatePool> pools;

        SourcesBuilder(String namespace, HolderGetter<StructureProcessorList> processors, HolderGetter<StructureTemplatePool> pools) {
            this.namespace = namespace;
            this.processors = processors;
            this.pools = pools;
        }

        protected PieceSource singleSource(String template) {
            // The template path is joined with the builder's namespace, and the entry gets no
            // further settings.
            return new SingleSource(TemplateEntry.of(Identifier.fromNamespaceAndPath(namespace, template)));
        }

        protected PieceSource singleSource(Consumer<TemplateEntry.Builder> configure) {
            // The template builder receives the namespace and the processor getter, so the
            // callback can configure the entry before it is built.
            TemplateEntry.Builder template = new TemplateEntry.Builder(namespace, processors);
            configure.accept(template);
            return new SingleSource(template.build());
        }

        protected PieceSource jigsawSource(ResourceKey<StructureTemplatePool> startPool, Consumer<JigsawSource.Builder> configure) {
            // The start pool is looked up immediately, and getOrThrow fails if the key is missing.
            JigsawSource.Builder jigsaw = new JigsawSource.Builder(pools.getOrThrow(startPool));
            configure.accept(jigsaw);
            return jigsaw.build();
        }

        protected PieceSource weightedSource(Consumer<WeightedBuilder> configure) {
            // Nested builders share this builder's namespace and getters, so paths inside them
            // resolve the same way.
            WeightedBuilder weighted = new WeightedBuilder(namespace, processors, pools);
            configure.accept(weighted);
            return weighted.build();
        }

        protected PieceSource compoundSource(Consumer<CompoundBuilder> configure) {
            CompoundBuilder compound = new CompoundBuilder(namespace, processors, pools);
            configure.accept(compound);
            return compound.build();
        }

        public abstract PieceSource build();
    }

    /** Builds a {@link WeightedSource}; each method adds one source with its weight. */
    public static class WeightedBuilder extends SourcesBuilder {
        private final List<Weighted> sources = new ArrayList<>();

        public WeightedBuilder(String namespace, HolderGetter<StructureProcessorList> processors, HolderGetter<StructureTemplatePool> pools) {
            super(namespace, processors, pools);
        }

        public WeightedBuilder add(int weight, PieceSource source) {
            // Matches the codec's range, so every built source can also be written to data and
            // read back.
            if (weight < 1) throw new IllegalArgumentException("weight " + weight + " must be at least 1");
            sources.add(new Weighted(source, weight));
            return this;
        }

        public WeightedBuilder single(int weight, String template) {
            return add(weight, singleSource(template));
        }

        public WeightedBuilder single(int weight, Consumer<TemplateEntry.Builder> configure) {
            return add(weight, singleSource(configure));
        }

        public WeightedBuilder jigsaw(int weight, ResourceKey<StructureTemplatePool> startPool, Consumer<JigsawSource.Builder> configure) {
            return add(weight, jigsawSource(startPool, configure));
        }

        public WeightedBuilder compound(int weight, Consumer<CompoundBuilder> configure) {
            return add(weight, compoundSource(configure));
        }

        /** @throws IllegalStateException if no source was added */
        @Override
        public PieceSource build() {
            if (sources.isEmpty()) throw new IllegalStateException("no weighted sources were added");
            // The record constructor copies the list, so adding to this builder after build does
            // not change the source already returned.
            return new WeightedSource(sources);
        }
    }

    /** Builds a {@link CompoundSource}; each method adds one source. */
    public static class CompoundBuilder extends SourcesBuilder {
        private final List<PieceSource> sources = new ArrayList<>();

        public CompoundBuilder(String namespace, HolderGetter<StructureProcessorList> processors, HolderGetter<StructureTemplatePool> pools) {
            super(namespace, processors, pools);
        }

        public CompoundBuilder add(PieceSource source) {
            sources.add(source);
            return this;
        }

        public CompoundBuilder single(String template) {
            return add(singleSource(template));
        }

        public CompoundBuilder single(Consumer<TemplateEntry.Builder> configure) {
            return add(singleSource(configure));
        }

        public CompoundBuilder jigsaw(ResourceKey<StructureTemplatePool> startPool, Consumer<JigsawSource.Builder> configure) {
            return add(jigsawSource(startPool, configure));
        }

        public CompoundBuilder weighted(Consumer<WeightedBuilder> configure) {
            return add(weightedSource(configure));
        }

        /** @throws IllegalStateException if no source was added */
        @Override
        public PieceSource build() {
            if (sources.isEmpty()) throw new IllegalStateException("no compound sources were added");
            return new CompoundSource(sources);
        }
    }
}
