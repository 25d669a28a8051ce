// Stand-in for the game's heightmaps (net.minecraft), written from this mod's calls.
package net.minecraft.world.level.levelgen;

import com.mojang.serialization.Codec;
import java.util.Locale;
import net.minecraft.util.StringRepresentable;

public class Heightmap {
    public enum Types implements StringRepresentable {
        WORLD_SURFACE_WG, WORLD_SURFACE, OCEAN_FLOOR_WG, OCEAN_FLOOR, MOTION_BLOCKING, MOTION_BLOCKING_NO_LEAVES;

        public static final Codec<Types> CODEC = StringRepresentable.fromEnum(Types::values);

        /**
         * The game uses a per-block predicate; here only fluid is told apart.
         */
        public boolean countsFluid() { return this != OCEAN_FLOOR_WG && this != OCEAN_FLOOR; }

        public String getSerializedName() { return name(); }
    }
}
