// Stand-in for the game's loot context parameter key (net.minecraft), written from this mod's calls.
package net.minecraft.world.level.storage.loot.parameters;

import net.minecraft.resources.Identifier;

public record LootContextParam<T>(Identifier name) {
    @Override public String toString() { return "<parameter " + name + ">"; }
}
