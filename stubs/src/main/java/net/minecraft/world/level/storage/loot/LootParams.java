// Stand-in for the game's loot roll parameters (net.minecraft), written from this mod's calls.
package net.minecraft.world.level.storage.loot;

import java.util.*;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets.LootContextParamSet;

public record LootParams(float luck) {
    public static final class Builder {
        private final Set<LootContextParam<?>> params = new HashSet<>();
        private float luck;

        public Builder(ServerLevel level) {}

        /**
         * Only the key is recorded and the value is dropped, unlike the game, which stores it for
         * loot conditions and functions to read.
         */
        public <T> Builder withParameter(LootContextParam<T> key, T value) { params.add(key); return this; }

        public Builder withLuck(float luck) { this.luck = luck; return this; }

        public LootParams create(LootContextParamSet set) {
            for (var key : set.required()) if (!params.contains(key)) throw new IllegalArgumentException("Missing required parameter " + key + " for " + set.name());
            for (var key : params) if (!set.required().contains(key) && !set.optional().contains(key)) throw new IllegalArgumentException("Parameter " + key + " not allowed in " + set.name());
            return new LootParams(luck);
        }
    }
}
