// Stand-in for the game's quarter-turn rotation (net.minecraft), written from this mod's calls.
package net.minecraft.world.level.block;

import com.mojang.serialization.Codec;
import java.util.*;
import net.minecraft.core.Direction;
import net.minecraft.util.*;

public enum Rotation implements StringRepresentable {
    NONE("none"), CLOCKWISE_90("clockwise_90"), CLOCKWISE_180("180"), COUNTERCLOCKWISE_90("counterclockwise_90");

    public static final Codec<Rotation> CODEC = StringRepresentable.fromEnum(Rotation::values);

    private final String id;
    Rotation(String id) { this.id = id; }

    public Direction rotate(Direction direction) {
        if (direction.getAxis() != Direction.Axis.Y) for (int i = 0; i < ordinal(); i++) direction = direction.getClockWise();
        return direction;
    }

    public static Rotation getRandom(RandomSource random) { return values()[random.nextInt(4)]; }

    public static List<Rotation> getShuffled(RandomSource random) {
        var list = new ArrayList<>(List.of(values()));
        for (int i = 3; i > 0; i--) Collections.swap(list, i, random.nextInt(i + 1));
        return list;
    }

    @Override public String getSerializedName() { return id; }
}
