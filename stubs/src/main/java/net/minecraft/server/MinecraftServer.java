// Stand-in for the game's server (net.minecraft), written from this mod's calls.
package net.minecraft.server;

import java.util.*;
import java.util.concurrent.*;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public class MinecraftServer implements Executor {
    private final RegistryAccess registries;
    private final StructureTemplateManager structureManager;
    private final ReloadableServerRegistries.Holder reloadable;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public MinecraftServer(RegistryAccess registries, StructureTemplateManager structureManager, ReloadableServerRegistries.Holder reloadable) {
        this.registries = registries;
        this.structureManager = structureManager;
        this.reloadable = reloadable;
    }

    public RegistryAccess registryAccess() { return registries; }
    public StructureTemplateManager getStructureManager() { return structureManager; }
    public ReloadableServerRegistries.Holder reloadableRegistries() { return reloadable; }
    public void addLevel(ServerLevel level) { levels.put(level.dimension(), level); }
    public ServerLevel getLevel(ResourceKey<Level> dimension) { return levels.get(dimension); }
    public ServerLevel overworld() { return getLevel(Level.OVERWORLD); }
    public Collection<ServerLevel> getAllLevels() { return levels.values(); }
    /**
     * Only queues the task, which runs when runAllTasks is called, while the game's server works
     * through its task queue on its own thread.
     */
    @Override public void execute(Runnable task) { tasks.add(task); }

    public void runAllTasks() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
    }
}
