// Stand-in for the game's loot context parameters (net.minecraft), written from this mod's calls.
package net.minecraft.world.level.storage.loot.parameters;

import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public final class LootContextParams {
    public static final LootContextParam<Vec3> ORIGIN = new LootContextParam<>(Identifier.withDefaultNamespace("origin"));
    public static final LootContextParam<Entity> THIS_ENTITY = new LootContextParam<>(Identifier.withDefaultNamespace("this_entity"));
}
