// Stand-in for the game's per-level structure access (net.minecraft), written from this mod's calls.
package net.minecraft.world.level;

/**
 * Empty here, unlike the game's class, which answers structure queries.
 */
public class StructureManager {}
