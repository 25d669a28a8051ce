/*
 * Holds two codec helpers: one builds registry-typed dispatch codecs that can be declared before
 * their registry exists, and one turns an optional problem message into a DataResult.
 */
package com.cyletor.structures.util;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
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
        // lazyInitialized defers registry.get() until the codec is first used. The type is then
        // written as its registry id, and the remaining fields come from the MapCodec that the
        // type maps to.
        return Codec.lazyInitialized(() -> registry.get().byNameCodec().dispatch(type, codec));
    }

    /**
     * A success holding the value, or an error with the problem's message.
     */
    public static <T> DataResult<T> check(T value, Optional<String> problem) {
        // An empty problem gives success with the value. A present one gives an error that carries
        // only the message, with no partial value.
        return problem.<DataResult<T>>map(message -> DataResult.error(() -> message)).orElseGet(() -> DataResult.success(value));
    }
}
