// Stand-in for the game's spread types (net.minecraft), written from this mod's calls.
package net.minecraft.world.level.levelgen.structure.placement;

import com.mojang.serialization.Codec;
import net.minecraft.util.*;

public enum RandomSpreadType implements StringRepresentable {
    LINEAR, TRIANGULAR;

    public static final Codec<RandomSpreadType> CODEC = StringRepresentable.fromEnum(RandomSpreadType::values);

    public int evaluate(RandomSource random, int limit) { return this == LINEAR ? random.nextInt(limit) : (random.nextInt(limit) + random.nextInt(limit)) / 2; }
    public String getSerializedName() { return name().toLowerCase(java.util.Locale.ROOT); }
}
