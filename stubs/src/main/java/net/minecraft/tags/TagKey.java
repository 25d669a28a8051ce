// Stand-in for the game's tag key (net.minecraft), written from this mod's calls.
package net.minecraft.tags;
import com.mojang.serialization.*;
import java.util.*;
import net.minecraft.core.*;
import net.minecraft.resources.*;
public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, Identifier location) {
    /**
     * The game interns tag keys, but here each call gives a new record that is only equal, not
     * identical.
     */
    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, Identifier location) { return new TagKey<>(registry, location); }
    public static <T> Codec<TagKey<T>> hashedCodec(ResourceKey<? extends Registry<T>> registry) {
        return Codec.STRING.comapFlatMap(s -> s.startsWith("#") ? Identifier.read(s.substring(1)).map(id -> create(registry, id)) : DataResult.error(() -> "Not a tag id: " + s), tag -> "#" + tag.location);
    }
    public <E> Optional<TagKey<E>> cast(ResourceKey<? extends Registry<E>> other) { return registry.equals(other) ? Optional.of((TagKey<E>) this) : Optional.empty(); }
    public String toString() { return "TagKey[" + registry.identifier() + " / " + location + "]"; }
}
