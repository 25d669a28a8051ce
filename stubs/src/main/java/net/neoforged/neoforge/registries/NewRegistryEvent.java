// Stand-in for NeoForge's event in which mods add their own registries.
package net.neoforged.neoforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.neoforged.bus.api.Event;

public class NewRegistryEvent extends Event {
    @SuppressWarnings("unchecked")
    public <T> void register(Registry<T> registry) {
        BuiltInRegistries.REGISTRY.register((ResourceKey<Registry<?>>) (ResourceKey<?>) registry.key(), registry);
    }
}
