// Stand-in for the codec library's forwarding operations (com.mojang.serialization), written from this mod's calls.
package com.mojang.serialization;
import com.mojang.datafixers.util.*;
import java.util.stream.*;
public abstract class DelegatingOps<T> implements DynamicOps<T> {
    protected final DynamicOps<T> delegate;
    protected DelegatingOps(DynamicOps<T> delegate) { this.delegate = delegate; }
    public T empty() { return delegate.empty(); }
    public T createNumeric(Number value) { return delegate.createNumeric(value); }
    public T createString(String value) { return delegate.createString(value); }
    public T createBoolean(boolean value) { return delegate.createBoolean(value); }
    public T createList(Stream<T> values) { return delegate.createList(values); }
    public T createMap(Stream<Pair<T, T>> entries) { return delegate.createMap(entries); }
    public DataResult<Number> getNumberValue(T input) { return delegate.getNumberValue(input); }
    public DataResult<String> getStringValue(T input) { return delegate.getStringValue(input); }
    public DataResult<Stream<T>> getStream(T input) { return delegate.getStream(input); }
    public DataResult<Stream<Pair<T, T>>> getMapValues(T input) { return delegate.getMapValues(input); }
    public <U> U convertTo(DynamicOps<U> out, T input) { return out == this ? (U) input : delegate.convertTo(out, input); }
}
