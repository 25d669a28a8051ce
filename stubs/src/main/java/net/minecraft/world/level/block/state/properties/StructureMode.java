// Stand-in for the game's structure block modes (net.minecraft), written from this mod's calls.
package net.minecraft.world.level.block.state.properties;

import java.util.Locale;
import net.minecraft.util.StringRepresentable;

public enum StructureMode implements StringRepresentable {
    SAVE, LOAD, CORNER, DATA;

    @Override
    public String getSerializedName() { return name().toLowerCase(Locale.ROOT); }
}
