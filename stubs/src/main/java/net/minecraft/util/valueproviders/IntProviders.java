// Stand-in for the game's int provider codecs (net.minecraft), written from this mod's calls.
package net.minecraft.util.valueproviders;
import com.mojang.datafixers.util.*;
import com.mojang.serialization.*;
import com.mojang.serialization.codecs.*;
public final class IntProviders {
    private static final MapCodec<ConstantInt> CONSTANT = Codec.INT.fieldOf("value").xmap(ConstantInt::of, ConstantInt::value);
    private static final MapCodec<UniformInt> UNIFORM = RecordCodecBuilder.<int[]>mapCodec(i -> i.group(Codec.INT.fieldOf("min_inclusive").forGetter(a -> a[0]),
            Codec.INT.fieldOf("max_inclusive").forGetter(a -> a[1])).apply(i, (min, max) -> new int[] {min, max}))
            .flatXmap(a -> a[0] <= a[1] ? DataResult.success(UniformInt.of(a[0], a[1])) : DataResult.error(() -> "Max must be at least min, min_inclusive: " + a[0] + ", max_inclusive: " + a[1]),
                    u -> DataResult.success(new int[] {u.minInclusive(), u.maxInclusive()}));
    /**
     * Knows only constant and uniform; the game's registry also holds clamped, biased, normal and
     * weighted-list int providers.
     */
    private static final Codec<String> TYPE = Codec.STRING.comapFlatMap(s -> {
        String type = s.replace("minecraft:", "");
        return type.equals("constant") || type.equals("uniform") ? DataResult.success(type) : DataResult.error(() -> "Unknown int provider type: " + s);
    }, type -> "minecraft:" + type);
    private static final Codec<IntProvider> TYPED = TYPE.dispatch("type", IntProvider::type, type -> type.equals("constant") ? CONSTANT : UNIFORM);
    public static final Codec<IntProvider> CODEC = Codec.either(Codec.INT, TYPED).xmap(e -> e.map(ConstantInt::of, p -> p), p -> p instanceof ConstantInt c ? Either.left(c.value()) : Either.right(p));
    public static Codec<IntProvider> codec(int min, int max) {
        return CODEC.validate(p -> p.minInclusive() < min ? DataResult.error(() -> "Value provider too low: " + min + " [" + p.minInclusive() + "-" + p.maxInclusive() + "]")
                : p.maxInclusive() > max ? DataResult.error(() -> "Value provider too high: " + max + " [" + p.minInclusive() + "-" + p.maxInclusive() + "]")
                : DataResult.success(p));
    }
}
