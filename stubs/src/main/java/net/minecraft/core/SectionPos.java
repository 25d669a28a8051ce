// Stand-in for the game's section coordinate helpers (net.minecraft), written from this mod's calls.
package net.minecraft.core;
public interface SectionPos {
    static int blockToSectionCoord(int block) { return block >> 4; }
}
