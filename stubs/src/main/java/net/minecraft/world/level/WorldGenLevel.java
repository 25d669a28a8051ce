// Stand-in for the game's level view during world generation (net.minecraft), written from this mod's calls.
package net.minecraft.world.level;

/**
 * Adds nothing here; the game's interface also declares getSeed.
 */
public interface WorldGenLevel extends ServerLevelAccessor {}
