// Stand-in for the game's structure types (net.minecraft), written from this mod's calls: a codec holder.
package net.minecraft.world.level.levelgen.structure;

import com.mojang.serialization.MapCodec;

public interface StructureType<S extends Structure> {
    MapCodec<S> codec();
}
