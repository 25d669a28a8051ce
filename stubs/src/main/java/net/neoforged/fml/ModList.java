// Stand-in for NeoForge's list of loaded mods; the host adds each mod it loads.
package net.neoforged.fml;
import java.util.*;
public final class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Set<String> mods = new HashSet<>(Set.of("minecraft", "neoforge"));
    public static ModList get() { return INSTANCE; }
    public void add(String modId) { mods.add(modId); }
    public boolean isLoaded(String modId) { return mods.contains(modId); }
}
