// Stand-in for NeoForge's game event bus, on the real event bus library.
package net.neoforged.neoforge.common;
import net.neoforged.bus.api.*;
public final class NeoForge {
    public static final IEventBus EVENT_BUS = BusBuilder.builder().build();
}
