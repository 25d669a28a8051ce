// Stand-in for the game's entity type (net.minecraft), written from this mod's calls.
package net.minecraft.world.entity;

import java.util.function.Function;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public final class EntityType<T extends Entity> {
    public static final EntityType<ArmorStand> ARMOR_STAND = register("armor_stand", ArmorStand::new);
    public static final EntityType<Entity> ITEM_FRAME = register("item_frame", Entity::new), GLOW_ITEM_FRAME = register("glow_item_frame", Entity::new);
    public static final EntityType<Player> PLAYER = register("player", null);
    public static final EntityType<Entity> MARKER = register("marker", Entity::new);

    private final EntityFactory<T> factory;

    private EntityType(EntityFactory<T> factory) { this.factory = factory; }

    private static <T extends Entity> EntityType<T> register(String name, EntityFactory<T> factory) {
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, Identifier.withDefaultNamespace(name), new EntityType<>(factory));
    }

    public T create(Level level, EntitySpawnReason reason) { return factory == null ? null : factory.create(this, level); }

    /**
     * Loads no passengers, unlike the game, which also builds and mounts each entity listed in the
     * tag's passengers.
     */
    public static Entity loadEntityRecursive(EntityType<?> type, CompoundTag tag, Level level, EntitySpawnReason reason, Function<Entity, Entity> after) {
        var entity = type.create(level, reason);
        if (entity == null) return null;
        entity.load(tag);
        return after.apply(entity);
    }

    @Override public String toString() { return "EntityType{" + BuiltInRegistries.ENTITY_TYPE.getKey(this) + "}"; }

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }
}
