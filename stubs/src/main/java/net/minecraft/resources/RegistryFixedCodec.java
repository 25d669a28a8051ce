// Stand-in for the game's registry-id holder codec (net.minecraft), written from this mod's calls.
package net.minecraft.resources;
import com.mojang.serialization.*;
import net.minecraft.core.*;
public interface RegistryFixedCodec {
    static <E> Codec<Holder<E>> create(ResourceKey<? extends Registry<E>> registryKey) { return RegistryFileCodec.idOnly(registryKey); }
}
