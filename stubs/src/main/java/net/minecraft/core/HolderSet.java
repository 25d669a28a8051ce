// Stand-in for the game's holder set (net.minecraft), written from this mod's calls.
package net.minecraft.core;

import com.mojang.datafixers.util.Either;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;
import net.minecraft.tags.TagKey;

/** A list of holders: given directly, or the contents of a named tag. */
public interface HolderSet<T> extends Iterable<Holder<T>> {
    List<Holder<T>> contents();

    Either<TagKey<T>, List<Holder<T>>> unwrap();

    default Stream<Holder<T>> stream() { return contents().stream(); }

    default int size() { return contents().size(); }

    default Holder<T> get(int i) { return contents().get(i); }

    default boolean contains(Holder<T> holder) { return contents().contains(holder); }

    default Optional<TagKey<T>> unwrapKey() { return unwrap().left(); }

    @Override default Iterator<Holder<T>> iterator() { return contents().iterator(); }

    @SafeVarargs
    static <T> HolderSet<T> direct(Holder<T>... holders) { return new Direct<>(List.of(holders)); }

    static <T> HolderSet<T> direct(List<? extends Holder<T>> holders) { return new Direct<>(List.copyOf(holders)); }

    record Direct<T>(List<Holder<T>> contents) implements HolderSet<T> {
        @Override public Either<TagKey<T>, List<Holder<T>>> unwrap() { return Either.right(contents); }
    }

    final class Named<T> implements HolderSet<T> {
        private final TagKey<T> key;
        private List<Holder<T>> contents = List.of();

        public Named(TagKey<T> key) { this.key = key; }

        public TagKey<T> key() { return key; }

        public void bind(List<Holder<T>> contents) { this.contents = List.copyOf(contents); }

        @Override public List<Holder<T>> contents() { return contents; }

        @Override public boolean contains(Holder<T> holder) { return holder.is(key) || contents.contains(holder); }

        @Override public Either<TagKey<T>, List<Holder<T>>> unwrap() { return Either.left(key); }

        @Override public String toString() { return "NamedSet(" + key + ")" + contents; }
    }
}
