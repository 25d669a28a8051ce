// Stand-in for the game's structure spawn overrides (net.minecraft), written from this mod's calls; mob lists stay empty here.
package net.minecraft.world.level.levelgen.structure;

import com.mojang.serialization.*;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.List;
import net.minecraft.util.StringRepresentable;
import net.minecraft.util.random.WeightedList;

public record StructureSpawnOverride(BoundingBoxType boundingBox, WeightedList<?> spawns) {
    private static final Codec<WeightedList<?>> SPAWNS = Codec.INT.listOf().comapFlatMap(
            l -> l.isEmpty() ? DataResult.success(WeightedList.of()) : DataResult.error(() -> "mob spawns are not supported"),
            w -> List.of());
    public static final Codec<StructureSpawnOverride> CODEC = RecordCodecBuilder.create(i -> i.group(
            BoundingBoxType.CODEC.fieldOf("bounding_box").forGetter(StructureSpawnOverride::boundingBox),
            SPAWNS.fieldOf("spawns").forGetter(StructureSpawnOverride::spawns)
    ).apply(i, StructureSpawnOverride::new));

    public enum BoundingBoxType implements StringRepresentable {
        PIECE("piece"), STRUCTURE("full");

        public static final Codec<BoundingBoxType> CODEC = StringRepresentable.fromEnum(BoundingBoxType::values);
        private final String id;

        BoundingBoxType(String id) { this.id = id; }

        @Override
        public String getSerializedName() { return id; }
    }
}
