// Stand-in for the game's front-and-top orientation (net.minecraft), written from this mod's calls (created by H4 for jigsaw blocks).
package net.minecraft.core;

import java.util.Locale;
import net.minecraft.util.StringRepresentable;

/** A front direction with the up direction of the face; serialized as "front_top". */
public enum FrontAndTop implements StringRepresentable {
    DOWN_EAST(Direction.DOWN, Direction.EAST), DOWN_NORTH(Direction.DOWN, Direction.NORTH),
    DOWN_SOUTH(Direction.DOWN, Direction.SOUTH), DOWN_WEST(Direction.DOWN, Direction.WEST),
    UP_EAST(Direction.UP, Direction.EAST), UP_NORTH(Direction.UP, Direction.NORTH),
    UP_SOUTH(Direction.UP, Direction.SOUTH), UP_WEST(Direction.UP, Direction.WEST),
    WEST_UP(Direction.WEST, Direction.UP), EAST_UP(Direction.EAST, Direction.UP),
    NORTH_UP(Direction.NORTH, Direction.UP), SOUTH_UP(Direction.SOUTH, Direction.UP);

    private final Direction front, top;

    FrontAndTop(Direction front, Direction top) {
        this.front = front;
        this.top = top;
    }

    public Direction front() { return front; }

    public Direction top() { return top; }

    public static FrontAndTop fromFrontAndTop(Direction front, Direction top) {
        for (var v : values()) if (v.front == front && v.top == top) return v;
        throw new IllegalArgumentException("No orientation " + front + "/" + top);
    }

    @Override
    public String getSerializedName() { return name().toLowerCase(Locale.ROOT); }
}
