// Stand-in for the game's processor list (net.minecraft), written from this mod's calls.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.List;

public record StructureProcessorList(List<StructureProcessor> list) {
    public StructureProcessorList { list = List.copyOf(list); }
}
