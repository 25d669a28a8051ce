/*
 * Shared helpers for the spread report. They build Structure.GenerationContext values from the
 * level's generator, biome source, random state and structure manager, measure chunk distance
 * rounded up, and define Reason and Step values whose keys become translation keys under PREFIX.
 * The second context overload fills in the level seed and the structure's own biome set, while the
 * first lets a caller supply any seed and biome test.
 */
package com.cyletor.structures.debug;

import java.util.function.Predicate;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.levelgen.structure.Structure;

/** Shared pieces of the spread report: generation contexts as real generation builds them, distances, and the reasons and steps it counts. */
public final class StructureSpread {
    /**
     * Every reason and step key is appended to this prefix, after "reason." or "step.".
     */
    static final String PREFIX = "commands.cyletor_structures.spread.";

    private StructureSpread() {}

    /** A generation context for the level's generator at the chunk, with the given seed and biome test. */
    static Structure.GenerationContext context(ServerLevel level, long seed, ChunkPos chunk, Predicate<Holder<Biome>> biomes) {
        var source = level.getChunkSource();
        var generator = source.getGenerator();
        // The last argument tests each biome, so a predicate that accepts every biome makes the
        // biome check always pass.
        return new Structure.GenerationContext(level.registryAccess(), generator, generator.getBiomeSource(), source.randomState(),
                level.getStructureManager(), seed, chunk, level, biomes);
    }

    /** The context real generation gives the structure at the chunk: the level seed and the structure's own biomes. */
    static Structure.GenerationContext context(ServerLevel level, ChunkGeneratorStructureState state, Structure structure, ChunkPos chunk) {
        // The structure's biome set is used as the predicate, so only biomes it lists are
        // accepted.
        return context(level, state.getLevelSeed(), chunk, structure.biomes()::contains);
    }

    /** The distance in chunks, rounded up, so it never exceeds a radius that [StructureCandidates] accepted. */
    static int distance(ChunkPos from, ChunkPos to) {
        // Chunks three and four apart give a squared distance of 25 and a distance of 5, while a
        // diagonal neighbour gives a root of about 1.41, rounded up to 2.
        return (int) Math.ceil(Math.sqrt(from.distanceSquared(to)));
    }

    /**
     * Why a candidate chunk did not get the structure. The argument (a filter or structure name) is
     * filled into the text; it is not part of the key.
     */
    public record Reason(String key, String argument) {
        /**
         * Fixed reasons carry an empty argument; only filtered and takenBy fill one in.
         */
        public static final Reason BIOME = new Reason("biome", "");
        public static final Reason NO_PIECES = new Reason("no_pieces", "");
        public static final Reason NO_START_HEIGHT = new Reason("no_start_height", "");
        public static final Reason NO_GENERATION_POINT = new Reason("no_generation_point", "");
        public static final Reason NOT_PICKED_FIRST = new Reason("not_picked_first", "");

        /** Rejected by the named placement filter. */
        public static Reason filtered(String filter) {
            return new Reason("filtered", filter);
        }

        /** Another structure of the same set generates at the spot first. */
        public static Reason takenBy(String structure) {
            // The argument is the other structure's name, which fills into the taken_by text.
            return new Reason("taken_by", structure);
        }

        public String translationKey() {
            // For example, BIOME gives the key ending in "spread.reason.biome".
            return PREFIX + "reason." + key;
        }
    }

    /** A timed step of a structure's evaluation; a filter step carries the filter's name as its argument. */
    public record Step(String key, String argument) {
        /**
         * Fixed steps carry an empty argument, so only filter steps differ by argument.
         */
        public static final Step BIOME_PRECHECK = new Step("biome_precheck", "");
        public static final Step PIECES = new Step("pieces", "");
        public static final Step START_HEIGHT = new Step("start_height", "");

        public static Step filter(String filter) {
            // All filters share the key "filter" and differ only by argument, so callers that tell
            // filters apart must compare the whole record.
            return new Step("filter", filter);
        }

        public String translationKey() {
            return PREFIX + "step." + key;
        }
    }
}
