// Stand-in for the game's block behaviour base (net.minecraft), written from this mod's calls.
package net.minecraft.world.level.block.state;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;
import org.jspecify.annotations.Nullable;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    public Properties properties() { return properties; }

    /** What a block is made of, as far as placement cares. */
    public static final class Properties {
        private @Nullable ResourceKey<Block> id;
        private boolean air, liquid, replaceable, collision = true;

        private Properties() {}

        public static Properties of() { return new Properties(); }

        public Properties setId(ResourceKey<Block> id) { this.id = id; return this; }
        public Properties air() { air = true; replaceable = true; collision = false; return this; }
        public Properties liquid() { liquid = true; replaceable = true; collision = false; return this; }
        public Properties replaceable() { replaceable = true; return this; }
        public Properties noCollision() { collision = false; return this; }

        public @Nullable ResourceKey<Block> id() { return id; }
        public boolean isAir() { return air; }
        public boolean isLiquid() { return liquid; }
        public boolean isReplaceable() { return replaceable; }
        public boolean hasCollision() { return collision; }
    }
}
