/*
 * Describes a Y either as a fixed number or as a measured heightmap plus an offset. resolve leaves
 * the measuring to its caller through a callback, so the anchor itself holds no world state. In
 * data, a plain integer is an absolute Y. An object is a relative anchor with a heightmap, a mode
 * (default CENTER) and an offset (default 0).
 */
package com.cyletor.structures.structure.modular;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;
import java.util.function.ToIntBiFunction;

import net.minecraft.world.level.levelgen.Heightmap;

/**
 * A height: an absolute Y (a plain number in data), or a heightmap measured with a mode plus an
 * offset.
 */
public record HeightAnchor(Optional<Heightmap.Types> heightmap, HeightMode mode, int offset) {
    /**
     * The heightmap getter's orElseThrow is never reached for absolute anchors, because CODEC
     * encodes those as a plain integer and never sends them here.
     */
    private static final Codec<HeightAnchor> RELATIVE_CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Heightmap.Types.CODEC.fieldOf("heightmap").forGetter(anchor -> anchor.heightmap.orElseThrow()),
            HeightMode.CODEC.optionalFieldOf("mode", HeightMode.CENTER).forGetter(HeightAnchor::mode),
            Codec.INT.optionalFieldOf("offset", 0).forGetter(HeightAnchor::offset)
    ).apply(instance, (heightmap, mode, offset) -> new HeightAnchor(Optional.of(heightmap), mode, offset)));
    /**
     * Encoding an absolute anchor writes only its offset, so its mode is not kept. Decoding always
     * sets ORIGIN through absolute().
     */
    public static final Codec<HeightAnchor> CODEC = Codec.either(Codec.INT, RELATIVE_CODEC).xmap(
            either -> either.map(HeightAnchor::absolute, anchor -> anchor),
            anchor -> anchor.heightmap.isEmpty() ? Either.left(anchor.offset) : Either.right(anchor));

    public static HeightAnchor absolute(int y) {
        return new HeightAnchor(Optional.empty(), HeightMode.ORIGIN, y);
    }

    /** The surface measured at the footprint's center, plus the offset. */
    public static HeightAnchor surface(int offset) {
        return surface(offset, HeightMode.CENTER);
    }

    public static HeightAnchor surface(int offset, HeightMode mode) {
        return new HeightAnchor(Optional.of(Heightmap.Types.WORLD_SURFACE_WG), mode, offset);
    }

    /** The ocean floor measured at the footprint's center, plus the offset. */
    public static HeightAnchor oceanFloor(int offset) {
        return oceanFloor(offset, HeightMode.CENTER);
    }

    public static HeightAnchor oceanFloor(int offset, HeightMode mode) {
        return new HeightAnchor(Optional.of(Heightmap.Types.OCEAN_FLOOR_WG), mode, offset);
    }

    /** The Y this anchor names, measuring heightmaps through the callback. */
    public int resolve(ToIntBiFunction<Heightmap.Types, HeightMode> measure) {
        // An absolute anchor never calls the callback: absolute(40) gives 0 + 40 = 40. surface(2),
        // with the callback returning 70 for WORLD_SURFACE_WG and CENTER, gives 72.
        return heightmap.map(types -> measure.applyAsInt(types, mode)).orElse(0) + offset;
    }
}
