// Stand-in for the game's interaction outcome (net.minecraft), written from this mod's calls.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS, CONSUME, FAIL, PASS;

    /** Whether the interaction happened (and used up the action). */
    public boolean consumesAction() { return this == SUCCESS || this == CONSUME; }
}
