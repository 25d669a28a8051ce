// Stand-in for NeoForge's event in which mods add their own registries.
package net.neoforged.neoforge.registries;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.neoforged.bus.api.*;
public class NewRegistryEvent extends Event {
    public <T> void register(Registry<T> registry) { BuiltInRegistries.REGISTRY.register((ResourceKey<Registry<?>>) (ResourceKey<?>) registry.key(), registry); }
}
