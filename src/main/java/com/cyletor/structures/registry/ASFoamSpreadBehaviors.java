/*
 * Registers the built-in foam spread behaviours. Three of them ignore facing and return fixed
 * lists built once when the class loads; planar builds a new list from facing on each call.
 */
package com.cyletor.structures.registry;

import com.cyletor.structures.CyletorStructures;
import com.cyletor.structures.foam.FoamSpreadBehavior;

import java.util.List;
import java.util.stream.Stream;

import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ASFoamSpreadBehaviors {
    public static final DeferredRegister<FoamSpreadBehavior> REGISTER = DeferredRegister.create(ASRegistries.FOAM_SPREAD_BEHAVIOR, CyletorStructures.MOD_ID);

    /**
     * The six unit vectors of Direction.values(), one per face.
     */
    private static final List<Vec3i> FACE_OFFSETS = Stream.of(Direction.values()).map(Direction::getUnitVec3i).toList();
    // the 12 offsets with two non-zero coordinates
    private static final List<Vec3i> EDGE_OFFSETS = Stream.of(Direction.values())
            .flatMap(a -> Stream.of(Direction.values()).filter(b -> a.getAxis().ordinal() < b.getAxis().ordinal())
                    .map(b -> a.getUnitVec3i().offset(b.getUnitVec3i())))
            .toList();
    /**
     * Faces first, then edges, 18 offsets in all; corners, which have three non-zero coordinates,
     * are never included.
     */
    private static final List<Vec3i> ALL_OFFSETS = Stream.concat(FACE_OFFSETS.stream(), EDGE_OFFSETS.stream()).toList();

    public static final DeferredHolder<FoamSpreadBehavior, FoamSpreadBehavior> FACES = REGISTER.register("faces", () -> facing -> FACE_OFFSETS);
    public static final DeferredHolder<FoamSpreadBehavior, FoamSpreadBehavior> EDGES = REGISTER.register("edges", () -> facing -> EDGE_OFFSETS);
    public static final DeferredHolder<FoamSpreadBehavior, FoamSpreadBehavior> FACES_AND_EDGES = REGISTER.register("faces_and_edges", () -> facing -> ALL_OFFSETS);
    /** The four face neighbours across the plane the placer looks at. */
    public static final DeferredHolder<FoamSpreadBehavior, FoamSpreadBehavior> PLANAR = REGISTER.register("planar",
            () -> facing -> Stream.of(Direction.values()).filter(d -> d.getAxis() != facing.getAxis()).map(Direction::getUnitVec3i).toList());

    private ASFoamSpreadBehaviors() {}
}
