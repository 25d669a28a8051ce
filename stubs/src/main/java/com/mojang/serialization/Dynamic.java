// Stand-in for the codec library's format-tagged value (com.mojang.serialization), written from this mod's calls.
package com.mojang.serialization;
public record Dynamic<T>(DynamicOps<T> ops, T value) {
    public DynamicOps<T> getOps() { return ops; }
    public T getValue() { return value; }
    public <R> Dynamic<R> convert(DynamicOps<R> outOps) { return ops.equals(outOps) ? (Dynamic<R>) this : new Dynamic<>(outOps, ops.convertTo(outOps, value)); }
}
