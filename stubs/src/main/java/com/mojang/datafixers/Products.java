// Stand-in for the codec library's field products (com.mojang.datafixers), written from this mod's calls.
package com.mojang.datafixers;

import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Arrays;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.stream.Stream;

/** Groups of record fields waiting for a constructor ({@code apply}); M names the record builder. */
@SuppressWarnings("unchecked")
public final class Products {
    private Products() {}

    /** Fields in order; apply builds the record from them. */
    public abstract static class P {
        final RecordCodecBuilder<?, ?>[] fields;

        P(RecordCodecBuilder<?, ?>[] fields) { this.fields = fields; }

        RecordCodecBuilder<?, ?>[] join(RecordCodecBuilder<?, ?>... more) {
            return Stream.concat(Arrays.stream(fields), Arrays.stream(more)).toArray(RecordCodecBuilder<?, ?>[]::new);
        }

        <O, R> RecordCodecBuilder<O, R> build(Function<Object[], R> make) { return RecordCodecBuilder.build(make, fields); }
    }

    public interface F3<T1, T2, T3, R> { R apply(T1 t1, T2 t2, T3 t3); }
    public interface F4<T1, T2, T3, T4, R> { R apply(T1 t1, T2 t2, T3 t3, T4 t4); }
    public interface F5<T1, T2, T3, T4, T5, R> { R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5); }
    public interface F6<T1, T2, T3, T4, T5, T6, R> { R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6); }
    public interface F7<T1, T2, T3, T4, T5, T6, T7, R> { R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6, T7 t7); }
    public interface F8<T1, T2, T3, T4, T5, T6, T7, T8, R> { R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6, T7 t7, T8 t8); }
    public interface F9<T1, T2, T3, T4, T5, T6, T7, T8, T9, R> { R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6, T7 t7, T8 t8, T9 t9); }
    public static final class P1<M, T1> extends P {
        public P1(RecordCodecBuilder<?, ?>... f) { super(f); }
        public <O, R> RecordCodecBuilder<O, R> apply(RecordCodecBuilder.Instance<O> instance, Function<T1, R> f) { return build(a -> f.apply((T1) a[0])); }
        public <T2> P2<M, T1, T2> and(RecordCodecBuilder<?, T2> t) { return new P2<>(join(t)); }
    }

    public static final class P2<M, T1, T2> extends P {
        public P2(RecordCodecBuilder<?, ?>... f) { super(f); }
        public <O, R> RecordCodecBuilder<O, R> apply(RecordCodecBuilder.Instance<O> instance, BiFunction<T1, T2, R> f) { return build(a -> f.apply((T1) a[0], (T2) a[1])); }
        public <T3> P3<M, T1, T2, T3> and(RecordCodecBuilder<?, T3> t) { return new P3<>(join(t)); }
    }

    public static final class P3<M, T1, T2, T3> extends P {
        public P3(RecordCodecBuilder<?, ?>... f) { super(f); }
        public <O, R> RecordCodecBuilder<O, R> apply(RecordCodecBuilder.Instance<O> instance, F3<T1, T2, T3, R> f) { return build(a -> f.apply((T1) a[0], (T2) a[1], (T3) a[2])); }
        public <T4> P4<M, T1, T2, T3, T4> and(RecordCodecBuilder<?, T4> t) { return new P4<>(join(t)); }
    }

    public static final class P4<M, T1, T2, T3, T4> extends P {
        public P4(RecordCodecBuilder<?, ?>... f) { super(f); }
        public <O, R> RecordCodecBuilder<O, R> apply(RecordCodecBuilder.Instance<O> instance, F4<T1, T2, T3, T4, R> f) { return build(a -> f.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3])); }
        public <T5> P5<M, T1, T2, T3, T4, T5> and(RecordCodecBuilder<?, T5> t) { return new P5<>(join(t)); }
    }

    public static final class P5<M, T1, T2, T3, T4, T5> extends P {
        public P5(RecordCodecBuilder<?, ?>... f) { super(f); }
        public <O, R> RecordCodecBuilder<O, R> apply(RecordCodecBuilder.Instance<O> instance, F5<T1, T2, T3, T4, T5, R> f) { return build(a -> f.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4])); }
        public <T6> P6<M, T1, T2, T3, T4, T5, T6> and(RecordCodecBuilder<?, T6> t) { return new P6<>(join(t)); }
        public <T6, T7> P7<M, T1, T2, T3, T4, T5, T6, T7> and(P2<?, T6, T7> p) { return new P7<>(join(p.fields)); }
        public <T6, T7, T8> P8<M, T1, T2, T3, T4, T5, T6, T7, T8> and(P3<?, T6, T7, T8> p) { return new P8<>(join(p.fields)); }
    }

    public static final class P6<M, T1, T2, T3, T4, T5, T6> extends P {
        public P6(RecordCodecBuilder<?, ?>... f) { super(f); }
        public <O, R> RecordCodecBuilder<O, R> apply(RecordCodecBuilder.Instance<O> instance, F6<T1, T2, T3, T4, T5, T6, R> f) { return build(a -> f.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5])); }
        public <T7> P7<M, T1, T2, T3, T4, T5, T6, T7> and(RecordCodecBuilder<?, T7> t) { return new P7<>(join(t)); }
    }

    public static final class P7<M, T1, T2, T3, T4, T5, T6, T7> extends P {
        public P7(RecordCodecBuilder<?, ?>... f) { super(f); }
        public <O, R> RecordCodecBuilder<O, R> apply(RecordCodecBuilder.Instance<O> instance, F7<T1, T2, T3, T4, T5, T6, T7, R> f) { return build(a -> f.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5], (T7) a[6])); }
        public <T8> P8<M, T1, T2, T3, T4, T5, T6, T7, T8> and(RecordCodecBuilder<?, T8> t) { return new P8<>(join(t)); }
    }

    public static final class P8<M, T1, T2, T3, T4, T5, T6, T7, T8> extends P {
        public P8(RecordCodecBuilder<?, ?>... f) { super(f); }
        public <O, R> RecordCodecBuilder<O, R> apply(RecordCodecBuilder.Instance<O> instance, F8<T1, T2, T3, T4, T5, T6, T7, T8, R> f) { return build(a -> f.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5], (T7) a[6], (T8) a[7])); }
        public <T9> P9<M, T1, T2, T3, T4, T5, T6, T7, T8, T9> and(RecordCodecBuilder<?, T9> t) { return new P9<>(join(t)); }
    }

    public static final class P9<M, T1, T2, T3, T4, T5, T6, T7, T8, T9> extends P {
        public P9(RecordCodecBuilder<?, ?>... f) { super(f); }
        public <O, R> RecordCodecBuilder<O, R> apply(RecordCodecBuilder.Instance<O> instance, F9<T1, T2, T3, T4, T5, T6, T7, T8, T9, R> f) { return build(a -> f.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5], (T7) a[6], (T8) a[7], (T9) a[8])); }
    }
}
