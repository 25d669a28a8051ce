// Stand-in for the game's built-in template pools (net.minecraft), written from this mod's calls.
package net.minecraft.data.worldgen;

import java.util.List;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.*;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;

public final class Pools {
    public static final ResourceKey<StructureTemplatePool> EMPTY = createKey("empty");

    private Pools() {}

    public static ResourceKey<StructureTemplatePool> createKey(String name) { return createKey(Identifier.withDefaultNamespace(name)); }
    public static ResourceKey<StructureTemplatePool> createKey(Identifier id) { return ResourceKey.create(Registries.TEMPLATE_POOL, id); }

    public static StructureTemplatePool empty(Holder.Reference<StructureTemplatePool> self) {
        StructureTemplatePool pool = new StructureTemplatePool(self, List.of());
        self.bindValue(pool);
        return pool;
    }

    public static void bootstrap(BootstrapContext<StructureTemplatePool> context) { context.register(EMPTY, empty(Holder.Reference.createStandAlone(EMPTY))); }
}
