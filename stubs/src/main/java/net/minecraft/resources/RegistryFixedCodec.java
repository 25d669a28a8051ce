// Stand-in for the game's registry-id holder codec (net.minecraft), written from this mod's calls.
package net.minecraft.resources;

import com.mojang.serialization.Codec;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;

/** A holder written only as its registered id. */
public final class RegistryFixedCodec {
    private RegistryFixedCodec() {}

    public static <E> Codec<Holder<E>> create(ResourceKey<? extends Registry<E>> registryKey) {
        return RegistryFileCodec.idOnly(registryKey);
    }
}
