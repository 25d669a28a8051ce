// Stand-in for the codec library's format-tagged value (com.mojang.serialization), written from this mod's calls.
package com.mojang.serialization;

/** A value together with the ops of its format. */
public record Dynamic<T>(DynamicOps<T> ops, T value) {
    public DynamicOps<T> getOps() { return ops; }

    public T getValue() { return value; }

    /** The same data in another format. */
    @SuppressWarnings("unchecked")
    public <R> Dynamic<R> convert(DynamicOps<R> outOps) {
        return ops.equals(outOps) ? (Dynamic<R>) this : new Dynamic<>(outOps, ops.convertTo(outOps, value));
    }
}
