// Stand-in for the game's command build context (net.minecraft), written from this mod's calls.
package net.minecraft.commands;

import net.minecraft.core.HolderLookup;

/** The registries command arguments may use while the command tree is built. */
public record CommandBuildContext(HolderLookup.Provider registries) {
}
