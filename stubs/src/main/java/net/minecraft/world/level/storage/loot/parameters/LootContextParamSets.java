// Stand-in for the game's loot context parameter sets (net.minecraft), written from this mod's calls.
package net.minecraft.world.level.storage.loot.parameters;

import static net.minecraft.world.level.storage.loot.parameters.LootContextParams.*;

import java.util.Set;

public final class LootContextParamSets {
    public static final LootContextParamSet CHEST = new LootContextParamSet("chest", Set.of(ORIGIN), Set.of(THIS_ENTITY));
    public static final LootContextParamSet EQUIPMENT = new LootContextParamSet("equipment", Set.of(ORIGIN, THIS_ENTITY), Set.of());

    public record LootContextParamSet(String name, Set<LootContextParam<?>> required, Set<LootContextParam<?>> optional) {}
}
