// Stand-in for NeoForge's data generation event: mods add providers, the host runs them.
package net.neoforged.neoforge.data.event;
import java.util.*;
import java.util.function.*;
import net.minecraft.data.*;
import net.neoforged.bus.api.*;
/**
 * Holds only a pack output; NeoForge's event also gives the data generator and the lookup
 * provider.
 */
public abstract class GatherDataEvent extends Event {
    private final PackOutput output;
    private final List<DataProvider> providers = new ArrayList<>();
    protected GatherDataEvent(PackOutput output) { this.output = output; }
    public <T extends DataProvider> T createProvider(Function<PackOutput, T> factory) {
        T provider = factory.apply(output);
        providers.add(provider);
        return provider;
    }
    public List<DataProvider> getProviders() { return providers; }
    public static class Client extends GatherDataEvent {
        public Client(PackOutput output) { super(output); }
    }
}
