// Stand-in for the game's player (net.minecraft), written from this mod's calls.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    private boolean shiftKeyDown;
    private float luck;

    public Player(Level level) { super(EntityType.PLAYER, level); }
    /**
     * A plain field here; the game reads the luck attribute.
     */
    public float getLuck() { return luck; }
    public void setLuck(float luck) { this.luck = luck; }
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean down) { shiftKeyDown = down; }
    public void sendSystemMessage(Component message) {}
}
