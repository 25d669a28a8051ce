// Stand-in for the game's armor stand (net.minecraft), written from this mod's calls.
package net.minecraft.world.entity.decoration;

import net.minecraft.world.entity.*;

public class ArmorStand extends LivingEntity {
    public ArmorStand(EntityType<? extends ArmorStand> type, net.minecraft.world.level.Level level) { super(type, level); }
}
