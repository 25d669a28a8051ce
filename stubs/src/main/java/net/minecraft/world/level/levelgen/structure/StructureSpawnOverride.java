// Stand-in for the game's structure spawn overrides (net.minecraft), written from this mod's calls; mob lists stay empty here.
package net.minecraft.world.level.levelgen.structure;

import com.mojang.serialization.*;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.List;
import net.minecraft.util.StringRepresentable;
import net.minecraft.util.random.WeightedList;

public record StructureSpawnOverride(BoundingBoxType boundingBox, WeightedList<?> spawns) {
    /**
     * Any non-empty spawns list fails to decode here, and an empty one is always written, unlike
     * the game, which reads weighted mob spawn entries.
     */
    public static final Codec<StructureSpawnOverride> CODEC = RecordCodecBuilder.create(i -> i.group(BoundingBoxType.CODEC.fieldOf("bounding_box").forGetter(StructureSpawnOverride::boundingBox),
            Codec.INT.listOf().<WeightedList<?>>comapFlatMap(l -> l.isEmpty() ? DataResult.success(WeightedList.of()) : DataResult.error(() -> "mob spawns are not supported"), w -> List.of())
                    .fieldOf("spawns").forGetter(StructureSpawnOverride::spawns)).apply(i, StructureSpawnOverride::new));

    public enum BoundingBoxType implements StringRepresentable {
        PIECE, STRUCTURE;

        public static final Codec<BoundingBoxType> CODEC = StringRepresentable.fromEnum(BoundingBoxType::values);

        public String getSerializedName() { return this == PIECE ? "piece" : "full"; }
    }
}
