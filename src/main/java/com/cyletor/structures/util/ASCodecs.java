package com.cyletor.structures.util;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;

import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.core.Registry;

/**
 * Codec helpers shared by the mod's registries and data types.
 */
public final class ASCodecs {
    private ASCodecs() {}

    /**
     * Dispatches on a "type" id from the registry. The registry is read on first use, so the codec
     * can be built before the registry exists.
     */
    public static <E, T> Codec<E> dispatch(Supplier<Registry<T>> registry, Function<E, T> type, Function<T, MapCodec<? extends E>> codec) {
        return new Codec<>() {
            private volatile Codec<E> delegate;

            private Codec<E> delegate() {
                Codec<E> result = delegate;
                if (result == null) delegate = result = registry.get().byNameCodec().dispatch(type, codec);
                return result;
            }

            @Override
            public <O> DataResult<Pair<E, O>> decode(DynamicOps<O> ops, O input) {
                return delegate().decode(ops, input);
            }

            @Override
            public <O> DataResult<O> encode(E input, DynamicOps<O> ops, O prefix) {
                return delegate().encode(input, ops, prefix);
            }
        };
    }

    /**
     * A success holding the value, or an error with the problem's message.
     */
    public static <T> DataResult<T> check(T value, Optional<String> problem) {
        return problem.<DataResult<T>>map(message -> DataResult.error(() -> message)).orElseGet(() -> DataResult.success(value));
    }
}
