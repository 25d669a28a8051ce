/*
 * Maps the direction a placer looks in to the block offsets foam spreads along, and builds the
 * translation key for a registered behaviour's description from its id. FoamSpreaderBlock.spread
 * asks for the offsets once per spread.
 */
package com.cyletor.structures.foam;

import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.resources.Identifier;

/**
 * How foam spreads from one block to the next. The registered behaviours are in
 * ASFoamSpreadBehaviors.
 */
@FunctionalInterface
public interface FoamSpreadBehavior {
    /**
     * {@return the offsets from a foam block to the blocks it spreads to}
     *
     * @param facing the direction the placer looks in
     */
    List<Vec3i> offsets(Direction facing);

    /** {@return the translation key of the description of the behaviour registered as id} */
    static String descriptionKey(Identifier id) {
        // For id example:planar the key is foam_spread_behavior.example.planar.
        return "foam_spread_behavior." + id.getNamespace() + "." + id.getPath();
    }
}
