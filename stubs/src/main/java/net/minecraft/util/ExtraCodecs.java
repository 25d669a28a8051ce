// Stand-in for the game's extra codecs (net.minecraft), written from this mod's calls.
package net.minecraft.util;
import com.mojang.serialization.*;
public interface ExtraCodecs {
    Codec<Integer> NON_NEGATIVE_INT = Codec.INT.validate(v -> v >= 0 ? DataResult.success(v) : DataResult.error(() -> "Value must be non-negative: " + v));
    Codec<Integer> POSITIVE_INT = Codec.INT.validate(v -> v > 0 ? DataResult.success(v) : DataResult.error(() -> "Value must be positive: " + v));
}
