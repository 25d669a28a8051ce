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
import org.jspecify.annotations.Nullable;

public final class EntityType<T extends Entity> {
    public static final EntityType<ArmorStand> ARMOR_STAND = register("armor_stand", ArmorStand::new, MobCategory.MISC);
    public static final EntityType<Entity> ITEM_FRAME = register("item_frame", Entity::new, MobCategory.MISC);
    public static final EntityType<Entity> GLOW_ITEM_FRAME = register("glow_item_frame", Entity::new, MobCategory.MISC);
    public static final EntityType<Player> PLAYER = register("player", null, MobCategory.MISC);
    public static final EntityType<Entity> MARKER = register("marker", Entity::new, MobCategory.MISC);

    private final @Nullable EntityFactory<T> factory;
    private final MobCategory category;

    public EntityType(@Nullable EntityFactory<T> factory, MobCategory category) {
        this.factory = factory;
        this.category = category;
    }

    public static void bootstrap() {}

    private static <T extends Entity> EntityType<T> register(String name, @Nullable EntityFactory<T> factory, MobCategory category) {
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, Identifier.withDefaultNamespace(name), new EntityType<>(factory, category));
    }

    public static Identifier getKey(EntityType<?> type) { return BuiltInRegistries.ENTITY_TYPE.getKey(type); }

    /** A new entity of this type, or null for types that cannot be made this way (players). */
    public @Nullable T create(Level level, EntitySpawnReason reason) {
        return factory == null ? null : factory.create(this, level);
    }

    /** Makes an entity of `type`, loads the data into it and hands it to `after`; null when it cannot be made. */
    public static @Nullable Entity loadEntityRecursive(EntityType<?> type, CompoundTag tag, Level level, EntitySpawnReason reason, Function<Entity, Entity> after) {
        Entity entity = type.create(level, reason);
        if (entity == null) return null;
        entity.load(tag);
        return after.apply(entity);
    }

    @Override
    public String toString() { return "EntityType{" + BuiltInRegistries.ENTITY_TYPE.getKey(this) + "}"; }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }
}
