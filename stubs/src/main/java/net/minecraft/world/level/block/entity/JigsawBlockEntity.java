// Stand-in for the game's jigsaw block entity (net.minecraft), written from this mod's calls: only its joint types.
package net.minecraft.world.level.block.entity;

import java.util.*;

/**
 * Not a block entity here; only the joint type enum exists.
 */
public final class JigsawBlockEntity {
    public enum JointType {
        ROLLABLE, ALIGNED;

        public static Optional<JointType> byName(String name) { return Arrays.stream(values()).filter(t -> t.name().toLowerCase(Locale.ROOT).equals(name)).findFirst(); }
    }
}
