// Stand-in for the game's command build context (net.minecraft), written from this mod's calls.
package net.minecraft.commands;
import net.minecraft.core.*;
/**
 * Wraps a registry provider here, while the game's context is itself a provider.
 */
public record CommandBuildContext(HolderLookup.Provider registries) {
}
