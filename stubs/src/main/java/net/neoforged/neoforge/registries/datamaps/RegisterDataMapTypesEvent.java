// Stand-in for NeoForge's data map registration event, posted by the host on the mod bus.
package net.neoforged.neoforge.registries.datamaps;
import java.util.*;
import net.neoforged.bus.api.*;
public class RegisterDataMapTypesEvent extends Event {
    private final List<DataMapType<?, ?>> types = new ArrayList<>();
    /**
     * Adds duplicates without a check here; NeoForge rejects a second type with the same id.
     */
    public void register(DataMapType<?, ?> type) { types.add(type); }
    public List<DataMapType<?, ?>> getTypes() { return types; }
}
