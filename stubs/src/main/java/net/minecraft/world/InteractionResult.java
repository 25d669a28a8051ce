// Stand-in for the game's interaction outcome (net.minecraft), written from this mod's calls.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS, FAIL;

    public boolean consumesAction() { return this == SUCCESS; }
}
