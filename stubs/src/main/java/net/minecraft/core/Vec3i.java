// Stand-in for the game's integer vector (net.minecraft), written from this mod's calls.
package net.minecraft.core;
import com.mojang.serialization.*;
import java.util.*;
public class Vec3i implements Comparable<Vec3i> {
    public static final Vec3i ZERO = new Vec3i(0, 0, 0);
    public static final Codec<Vec3i> CODEC = listCodec(Vec3i::new);
    protected int x, y, z;
    public Vec3i(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
    protected interface Factory<V> { V make(int x, int y, int z); }
    protected static <V extends Vec3i> Codec<V> listCodec(Factory<V> factory) {
        // Encodes as a list of ints; the game's codec uses an int stream, which NBT stores as an
        // int array, not a list.
        return Codec.INT.listOf().comapFlatMap(l -> l.size() == 3 ? DataResult.success(factory.make(l.get(0), l.get(1), l.get(2))) : DataResult.error(() -> "Expected 3 coordinates, got " + l), v -> List.of(v.x, v.y, v.z));
    }
    public int getX() { return x; }
    public int getY() { return y; }
    public int getZ() { return z; }
    public Vec3i offset(int dx, int dy, int dz) { return new Vec3i(x + dx, y + dy, z + dz); }
    public Vec3i offset(Vec3i v) { return offset(v.x, v.y, v.z); }
    public Vec3i multiply(int f) { return new Vec3i(x * f, y * f, z * f); }
    public boolean equals(Object o) { return o instanceof Vec3i v && v.x == x && v.y == y && v.z == z; }
    public int hashCode() { return (y + z * 31) * 31 + x; }
    public int compareTo(Vec3i o) { return y != o.y ? Integer.compare(y, o.y) : z != o.z ? Integer.compare(z, o.z) : Integer.compare(x, o.x); }
    public String toString() { return getClass().getSimpleName() + "{x=" + x + ", y=" + y + ", z=" + z + "}"; }
}
