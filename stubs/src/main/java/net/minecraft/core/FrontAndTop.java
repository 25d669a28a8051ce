// Stand-in for the game's front-and-top orientation (net.minecraft), written from this mod's calls.
package net.minecraft.core;
import java.util.*;
import net.minecraft.util.*;
public enum FrontAndTop implements StringRepresentable {
    DOWN_EAST, DOWN_NORTH, DOWN_SOUTH, DOWN_WEST, UP_EAST, UP_NORTH, UP_SOUTH, UP_WEST, WEST_UP, EAST_UP, NORTH_UP, SOUTH_UP;
    private final Direction front = Direction.valueOf(name().split("_")[0]), top = Direction.valueOf(name().split("_")[1]);
    public Direction front() { return front; }
    public Direction top() { return top; }
    /**
     * A pair with no constant, such as north with east, throws IllegalArgumentException here,
     * where the game's lookup gives null.
     */
    public static FrontAndTop fromFrontAndTop(Direction front, Direction top) { return valueOf(front.name() + "_" + top.name()); }
    public String getSerializedName() { return name().toLowerCase(Locale.ROOT); }
}
