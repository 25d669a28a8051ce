// Stand-in for the game's NBT size limit (net.minecraft), written from this mod's calls.
package net.minecraft.nbt;
/**
 * Only holds the quota, unlike the game's accounter, which counts what is read and throws past its
 * limits.
 */
public record NbtAccounter(long quota) {
    public static NbtAccounter unlimitedHeap() { return new NbtAccounter(Long.MAX_VALUE); }
}
