// Stand-in for the game's player (net.minecraft), written from this mod's calls.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    private boolean shiftKeyDown;
    private float luck;

    public Player(Level level) { super(EntityType.PLAYER, level); }

    public float getLuck() { return luck; }

    public void setLuck(float luck) { this.luck = luck; }

    public boolean isShiftKeyDown() { return shiftKeyDown; }

    public void setShiftKeyDown(boolean down) { shiftKeyDown = down; }

    /** Chat to this player; the stand-in player has no screen, so nothing is shown. */
    public void sendSystemMessage(Component message) {}
}
