// Stand-in for the game's structure block modes (net.minecraft), written from this mod's calls.
package net.minecraft.world.level.block.state.properties;

public enum StructureMode implements net.minecraft.util.StringRepresentable {
    SAVE, LOAD, CORNER, DATA;

    @Override public String getSerializedName() { return name().toLowerCase(java.util.Locale.ROOT); }
}
