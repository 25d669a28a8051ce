// Stand-in for NeoForge's data map type with a custom merger.
package net.neoforged.neoforge.registries.datamaps;

import com.mojang.serialization.Codec;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class AdvancedDataMapType<R, T> extends DataMapType<R, T> {
    private AdvancedDataMapType(Identifier id, ResourceKey<Registry<R>> registryKey, Codec<T> codec, DataMapValueMerger<R, T> merger) {
        super(id, registryKey, codec, merger);
    }

    public static <R, T> Builder<R, T> builder(Identifier id, ResourceKey<Registry<R>> registryKey, Codec<T> codec) {
        return new Builder<>(id, registryKey, codec);
    }

    public static final class Builder<R, T> {
        private final Identifier id;
        private final ResourceKey<Registry<R>> registryKey;
        private final Codec<T> codec;
        private DataMapValueMerger<R, T> merger = DataMapValueMerger.defaultMerger();

        private Builder(Identifier id, ResourceKey<Registry<R>> registryKey, Codec<T> codec) {
            this.id = id;
            this.registryKey = registryKey;
            this.codec = codec;
        }

        public Builder<R, T> merger(DataMapValueMerger<R, T> merger) {
            this.merger = merger;
            return this;
        }

        public AdvancedDataMapType<R, T> build() {
            return new AdvancedDataMapType<>(id, registryKey, codec, merger);
        }
    }
}
