// Stand-in for the game's math helpers (net.minecraft), written from this mod's calls.
package net.minecraft.util;
public interface Mth {
    static int clamp(int v, int min, int max) { return Math.min(Math.max(v, min), max); }
}
