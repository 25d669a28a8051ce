// Stand-in for the game's jigsaw block entity (net.minecraft), written from this mod's calls: only its joint types.
package net.minecraft.world.level.block.entity;

import com.mojang.serialization.Codec;
import java.util.Arrays;
import java.util.Optional;
import net.minecraft.util.StringRepresentable;

public final class JigsawBlockEntity {
    private JigsawBlockEntity() {}

    /** Whether a joined piece may turn about the joint (rollable) or must keep the tops aligned. */
    public enum JointType implements StringRepresentable {
        ROLLABLE("rollable"), ALIGNED("aligned");

        public static final Codec<JointType> CODEC = StringRepresentable.fromEnum(JointType::values);

        private final String name;

        JointType(String name) { this.name = name; }

        public static Optional<JointType> byName(String name) {
            return Arrays.stream(values()).filter(t -> t.name.equals(name)).findFirst();
        }

        @Override
        public String getSerializedName() { return name; }
    }
}
