// Stand-in for the game's jigsaw junction (net.minecraft), written from this mod's calls.
package net.minecraft.world.level.levelgen.structure.pools;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public record JigsawJunction(int sourceX, int sourceGroundY, int sourceZ, int deltaY, StructureTemplatePool.Projection destProjection) {
    public static final Codec<JigsawJunction> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.INT.fieldOf("source_x").forGetter(JigsawJunction::sourceX),
            Codec.INT.fieldOf("source_ground_y").forGetter(JigsawJunction::sourceGroundY),
            Codec.INT.fieldOf("source_z").forGetter(JigsawJunction::sourceZ),
            Codec.INT.fieldOf("delta_y").forGetter(JigsawJunction::deltaY),
            StructureTemplatePool.Projection.CODEC.fieldOf("dest_proj").forGetter(JigsawJunction::destProjection)
    ).apply(i, JigsawJunction::new));

    public int getSourceX() { return sourceX; }
    public int getSourceZ() { return sourceZ; }
}
