// Stand-in for the codec library's field products (com.mojang.datafixers), written from this mod's calls.
package com.mojang.datafixers;
import com.mojang.serialization.codecs.*;
import com.mojang.serialization.codecs.RecordCodecBuilder.*;
import java.util.*;
import java.util.function.*;
import java.util.stream.*;
public final class Products {
    public static <X extends P> X of(X p, RecordCodecBuilder<?, ?>... fields) {
        p.fields = fields;
        return p;
    }
    /**
     * Holds the field builders in order; every apply ignores its Instance argument and builds
     * straight from this array, while the library combines the fields through that instance.
     */
    public abstract static class P {
        RecordCodecBuilder<?, ?>[] fields;
        RecordCodecBuilder<?, ?>[] join(RecordCodecBuilder<?, ?>... more) { return Stream.concat(Arrays.stream(fields), Arrays.stream(more)).toArray(RecordCodecBuilder<?, ?>[]::new); }
        <O, R> RecordCodecBuilder<O, R> build(Function<Object[], R> make) { return RecordCodecBuilder.build(make, fields); }
    }
    public interface F3<T1, T2, T3, R> { R apply(T1 a, T2 b, T3 c); }
    public interface F4<T1, T2, T3, T4, R> { R apply(T1 a, T2 b, T3 c, T4 d); }
    public interface F5<T1, T2, T3, T4, T5, R> { R apply(T1 a, T2 b, T3 c, T4 d, T5 e); }
    public interface F7<T1, T2, T3, T4, T5, T6, T7, R> { R apply(T1 a, T2 b, T3 c, T4 d, T5 e, T6 f, T7 g); }
    public interface F8<T1, T2, T3, T4, T5, T6, T7, T8, R> { R apply(T1 a, T2 b, T3 c, T4 d, T5 e, T6 f, T7 g, T8 h); }
    public interface F9<T1, T2, T3, T4, T5, T6, T7, T8, T9, R> { R apply(T1 a, T2 b, T3 c, T4 d, T5 e, T6 f, T7 g, T8 h, T9 i); }
    public static final class P1<M, T1> extends P {
        public <O, R> RecordCodecBuilder<O, R> apply(Instance<O> i, Function<T1, R> f) { return build(a -> f.apply((T1) a[0])); }
    }
    public static final class P2<M, T1, T2> extends P {
        public <O, R> RecordCodecBuilder<O, R> apply(Instance<O> i, BiFunction<T1, T2, R> f) { return build(a -> f.apply((T1) a[0], (T2) a[1])); }
    }
    public static final class P3<M, T1, T2, T3> extends P {
        public <O, R> RecordCodecBuilder<O, R> apply(Instance<O> i, F3<T1, T2, T3, R> f) { return build(a -> (R) ((F3) f).apply(a[0], a[1], a[2])); }
    }
    public static final class P4<M, T1, T2, T3, T4> extends P {
        public <O, R> RecordCodecBuilder<O, R> apply(Instance<O> i, F4<T1, T2, T3, T4, R> f) { return build(a -> (R) ((F4) f).apply(a[0], a[1], a[2], a[3])); }
    }
    public static final class P5<M, T1, T2, T3, T4, T5> extends P {
        public <O, R> RecordCodecBuilder<O, R> apply(Instance<O> i, F5<T1, T2, T3, T4, T5, R> f) { return build(a -> (R) ((F5) f).apply(a[0], a[1], a[2], a[3], a[4])); }
        public <T6> P6<M, T1, T2, T3, T4, T5, T6> and(RecordCodecBuilder<?, T6> t) { return of(new P6<>(), join(t)); }
    }
    /**
     * Unlike the library, P6 has no apply, and only P5 to P7 offer and(), so P1 to P4, P8 and P9
     * cannot be extended.
     */
    public static final class P6<M, T1, T2, T3, T4, T5, T6> extends P {
        public <T7> P7<M, T1, T2, T3, T4, T5, T6, T7> and(RecordCodecBuilder<?, T7> t) { return of(new P7<>(), join(t)); }
    }
    public static final class P7<M, T1, T2, T3, T4, T5, T6, T7> extends P {
        public <O, R> RecordCodecBuilder<O, R> apply(Instance<O> i, F7<T1, T2, T3, T4, T5, T6, T7, R> f) { return build(a -> (R) ((F7) f).apply(a[0], a[1], a[2], a[3], a[4], a[5], a[6])); }
        public <T8> P8<M, T1, T2, T3, T4, T5, T6, T7, T8> and(RecordCodecBuilder<?, T8> t) { return of(new P8<>(), join(t)); }
    }
    public static final class P8<M, T1, T2, T3, T4, T5, T6, T7, T8> extends P {
        public <O, R> RecordCodecBuilder<O, R> apply(Instance<O> i, F8<T1, T2, T3, T4, T5, T6, T7, T8, R> f) { return build(a -> (R) ((F8) f).apply(a[0], a[1], a[2], a[3], a[4], a[5], a[6], a[7])); }
    }
    public static final class P9<M, T1, T2, T3, T4, T5, T6, T7, T8, T9> extends P {
        public <O, R> RecordCodecBuilder<O, R> apply(Instance<O> i, F9<T1, T2, T3, T4, T5, T6, T7, T8, T9, R> f) { return build(a -> (R) ((F9) f).apply(a[0], a[1], a[2], a[3], a[4], a[5], a[6], a[7], a[8])); }
    }
}
