// Stand-in for the game's loot context parameter sets (net.minecraft), written from this mod's calls.
package net.minecraft.world.level.storage.loot.parameters;

import java.util.Set;

public final class LootContextParamSets {
    /** A container's loot: an origin, and the opening player if any. */
    public static final LootContextParamSet CHEST = new LootContextParamSet("chest", Set.of(LootContextParams.ORIGIN), Set.of(LootContextParams.THIS_ENTITY));
    /** An entity's equipment: its position and the entity. */
    public static final LootContextParamSet EQUIPMENT = new LootContextParamSet("equipment", Set.of(LootContextParams.ORIGIN, LootContextParams.THIS_ENTITY), Set.of());

    private LootContextParamSets() {}

    /** The parameters a roll of this kind needs, and those it may have besides. */
    public record LootContextParamSet(String name, Set<LootContextParam<?>> required, Set<LootContextParam<?>> optional) {}
}
