// Stand-in for the game's start-up registration (net.minecraft), written from this mod's calls.
package net.minecraft.server;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class Bootstrap {
    private Bootstrap() {}

    /** Fills the built-in block, item, block entity and entity type registries; call it before anything else. */
    public static void bootStrap() {
        Blocks.bootstrap();
        Items.bootstrap();
        BlockEntityType.CHEST.getClass();
        EntityType.bootstrap();
    }
}
