// Stand-in for the game's per-level structure access (net.minecraft), written from this mod's calls.
package net.minecraft.world.level;

/** The structure view of one level, handed to pieces as they are placed. */
public class StructureManager {
    private final LevelAccessor level;

    public StructureManager(LevelAccessor level) { this.level = level; }

    public LevelAccessor level() { return level; }
}
