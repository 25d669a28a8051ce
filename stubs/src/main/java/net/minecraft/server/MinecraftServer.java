// Stand-in for the game's server (net.minecraft), written from this mod's calls.
package net.minecraft.server;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import org.jspecify.annotations.Nullable;

/**
 * Holds the levels, registries, templates and loot tables. As an executor it is the server
 * thread: tasks handed to it wait in a queue until the host calls {@link #runAllTasks()}.
 */
public class MinecraftServer implements Executor {
    private final RegistryAccess registries;
    private final StructureTemplateManager structureManager;
    private ReloadableServerRegistries.Holder reloadable;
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

    public void setReloadableRegistries(ReloadableServerRegistries.Holder reloadable) { this.reloadable = reloadable; }

    public void addLevel(ServerLevel level) { levels.put(level.dimension(), level); }

    public @Nullable ServerLevel getLevel(ResourceKey<Level> dimension) { return levels.get(dimension); }

    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }

    public Collection<ServerLevel> getAllLevels() { return levels.values(); }

    @Override
    public void execute(Runnable task) { tasks.add(task); }

    /** Runs queued tasks, including those they queue, until none are left; returns how many ran. */
    public int runAllTasks() {
        int ran = 0;
        for (Runnable task; (task = tasks.poll()) != null; ran++) task.run();
        return ran;
    }
}
