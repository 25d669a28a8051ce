// Stand-in for the game's holder set (net.minecraft), written from this mod's calls.
package net.minecraft.core;
import com.mojang.datafixers.util.*;
import java.util.*;
import java.util.stream.*;
import net.minecraft.tags.*;
public interface HolderSet<T> extends Iterable<Holder<T>> {
    List<Holder<T>> contents();
    Either<TagKey<T>, List<Holder<T>>> unwrap();
    default Stream<Holder<T>> stream() { return contents().stream(); }
    default int size() { return contents().size(); }
    default boolean contains(Holder<T> holder) { return contents().contains(holder); }
    default Optional<TagKey<T>> unwrapKey() { return unwrap().left(); }
    default Iterator<Holder<T>> iterator() { return contents().iterator(); }
    static <T> HolderSet<T> direct(List<? extends Holder<T>> holders) { return new Direct<>(List.copyOf(holders)); }
    record Direct<T>(List<Holder<T>> contents) implements HolderSet<T> {
        public Either<TagKey<T>, List<Holder<T>>> unwrap() { return Either.right(contents); }
    }
    final class Named<T> implements HolderSet<T> {
        private final TagKey<T> key;
        /**
         * Empty until bind is called, whereas the game's named set throws when read before it is
         * bound.
         */
        private List<Holder<T>> contents = List.of();
        public Named(TagKey<T> key) { this.key = key; }
        public TagKey<T> key() { return key; }
        public void bind(List<Holder<T>> contents) { this.contents = List.copyOf(contents); }
        public List<Holder<T>> contents() { return contents; }
        /**
         * Also true for a holder that is listed but untagged; the game checks only the holder's
         * tags.
         */
        public boolean contains(Holder<T> holder) { return holder.is(key) || contents.contains(holder); }
        public Either<TagKey<T>, List<Holder<T>>> unwrap() { return Either.left(key); }
        public String toString() { return "NamedSet(" + key + ")" + contents; }
    }
}
