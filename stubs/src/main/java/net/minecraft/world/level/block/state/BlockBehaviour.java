// Stand-in for the game's block behaviour base (net.minecraft), written from this mod's calls.
package net.minecraft.world.level.block.state;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) { this.properties = properties; }

    public static final class Properties {
        boolean air, liquid, replaceable, collision = true;

        public static Properties of() { return new Properties(); }
        /**
         * The id is dropped here; the game keeps it, and building a block without one fails.
         */
        public Properties setId(ResourceKey<Block> id) { return this; }
        public Properties air() { air = true; return replaceable().noCollision(); }
        public Properties liquid() { liquid = true; return replaceable().noCollision(); }
        public Properties replaceable() { replaceable = true; return this; }
        public Properties noCollision() { collision = false; return this; }
    }
}
