// Stand-in for NeoForge's data map type with a custom merger.
package net.neoforged.neoforge.registries.datamaps;
import com.mojang.serialization.*;
import net.minecraft.core.*;
import net.minecraft.resources.*;
public class AdvancedDataMapType<R, T> extends DataMapType<R, T> {
    private AdvancedDataMapType(Identifier id, ResourceKey<Registry<R>> registryKey, Codec<T> codec, DataMapValueMerger<R, T> merger) { super(id, registryKey, codec, merger); }
    public static <R, T> Builder<R, T> builder(Identifier id, ResourceKey<Registry<R>> registryKey, Codec<T> codec) { return new Builder<>(id, registryKey, codec); }
    /**
     * This builder offers only a merger; NeoForge's data map builder also sets a remover and
     * network syncing.
     */
    public static final class Builder<R, T> {
        private final Identifier id;
        private final ResourceKey<Registry<R>> registryKey;
        private final Codec<T> codec;
        private DataMapValueMerger<R, T> merger = (a, b) -> b;
        private Builder(Identifier id, ResourceKey<Registry<R>> registryKey, Codec<T> codec) {
            this.id = id;
            this.registryKey = registryKey;
            this.codec = codec;
        }
        public Builder<R, T> merger(DataMapValueMerger<R, T> merger) {
            this.merger = merger;
            return this;
        }
        public AdvancedDataMapType<R, T> build() { return new AdvancedDataMapType<>(id, registryKey, codec, merger); }
    }
}
