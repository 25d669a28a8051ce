// Stand-in for the codec library's record codec builder (com.mojang.serialization), written from this mod's calls.
package com.mojang.serialization.codecs;
import com.mojang.datafixers.*;
import com.mojang.serialization.*;
import java.util.*;
import java.util.function.*;
import java.util.stream.*;
public record RecordCodecBuilder<O, F>(Function<O, F> getter, MapCodec<F> codec) {
    public interface Mu<O> {}
    public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) { return new RecordCodecBuilder<>(getter, codec); }
    public static <O> Codec<O> create(Function<Instance<O>, ? extends RecordCodecBuilder<O, O>> builder) { return mapCodec(builder).codec(); }
    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, ? extends RecordCodecBuilder<O, O>> builder) { return ((RecordCodecBuilder<O, O>) builder.apply(new Instance<>())).codec; }
    public static <O, R> RecordCodecBuilder<O, R> build(Function<Object[], R> make, RecordCodecBuilder<?, ?>... fields) {
        return new RecordCodecBuilder<>(o -> (R) o, new MapCodec<>() {
            public <T> DataResult<R> decode(DynamicOps<T> ops, Map<String, T> input) {
                Object[] values = new Object[fields.length];
                List<Supplier<String>> errors = new ArrayList<>();
                boolean complete = true;
                for (int i = 0; i < fields.length; i++) {
                    DataResult<?> r = fields[i].codec.decode(ops, input);
                    r.error().ifPresent(e -> errors.add(e.messageSupplier()));
                    values[i] = r.resultOrPartial().orElse(null);
                    complete &= values[i] != null;
                }
                if (errors.isEmpty()) return DataResult.success(make.apply(values));
                Supplier<String> message = () -> errors.stream().map(Supplier::get).collect(Collectors.joining("; "));
                try {
                    // If the constructor function throws, this stub turns that into the error
                    // result only when some field has already failed; the library does not catch
                    // it.
                    return complete ? DataResult.error(message, make.apply(values)) : DataResult.error(message);
                } catch (RuntimeException rejected) { return DataResult.error(message); }
            }
            public <T> DataResult<Map<String, T>> encode(R input, DynamicOps<T> ops, Map<String, T> map) {
                DataResult<Map<String, T>> result = DataResult.success(map);
                for (RecordCodecBuilder<?, ?> field : fields) {
                    RecordCodecBuilder<R, Object> f = (RecordCodecBuilder<R, Object>) field;
                    // Encoding stops at the first field that fails, so only that field's error is
                    // returned; the library's record builder keeps adding the other fields and
                    // merges all their errors.
                    result = result.flatMap(m -> f.codec.encode(f.getter.apply(input), ops, m));
                }
                return result;
            }
        });
    }
    /**
     * Only groups of one to five, seven and nine fields exist in this stub; the library's Instance
     * offers groups of up to sixteen.
     */
    public static final class Instance<O> {
        public <T1> Products.P1<Mu<O>, T1> group(RecordCodecBuilder<O, T1> t1) { return Products.of(new Products.P1<>(), t1); }
        public <T1, T2> Products.P2<Mu<O>, T1, T2> group(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2) { return Products.of(new Products.P2<>(), t1, t2); }
        public <T1, T2, T3> Products.P3<Mu<O>, T1, T2, T3> group(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3) { return Products.of(new Products.P3<>(), t1, t2, t3); }
        public <T1, T2, T3, T4> Products.P4<Mu<O>, T1, T2, T3, T4> group(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3, RecordCodecBuilder<O, T4> t4) { return Products.of(new Products.P4<>(), t1, t2, t3, t4); }
        public <T1, T2, T3, T4, T5> Products.P5<Mu<O>, T1, T2, T3, T4, T5> group(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3, RecordCodecBuilder<O, T4> t4, RecordCodecBuilder<O, T5> t5) { return Products.of(new Products.P5<>(), t1, t2, t3, t4, t5); }
        public <T1, T2, T3, T4, T5, T6, T7> Products.P7<Mu<O>, T1, T2, T3, T4, T5, T6, T7> group(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3, RecordCodecBuilder<O, T4> t4, RecordCodecBuilder<O, T5> t5, RecordCodecBuilder<O, T6> t6, RecordCodecBuilder<O, T7> t7) { return Products.of(new Products.P7<>(), t1, t2, t3, t4, t5, t6, t7); }
        public <T1, T2, T3, T4, T5, T6, T7, T8, T9> Products.P9<Mu<O>, T1, T2, T3, T4, T5, T6, T7, T8, T9> group(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3, RecordCodecBuilder<O, T4> t4, RecordCodecBuilder<O, T5> t5, RecordCodecBuilder<O, T6> t6, RecordCodecBuilder<O, T7> t7, RecordCodecBuilder<O, T8> t8, RecordCodecBuilder<O, T9> t9) { return Products.of(new Products.P9<>(), t1, t2, t3, t4, t5, t6, t7, t8, t9); }
    }
}
