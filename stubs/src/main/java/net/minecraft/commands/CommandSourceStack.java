// Stand-in for the game's command source (net.minecraft), written from this mod's calls.
package net.minecraft.commands;
import com.mojang.brigadier.exceptions.*;
import java.util.function.*;
import net.minecraft.*;
import net.minecraft.core.*;
import net.minecraft.network.chat.*;
import net.minecraft.server.*;
import net.minecraft.server.level.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.phys.*;
public record CommandSourceStack(Consumer<Component> output, Vec3 getPosition, ServerLevel getLevel, int permissionLevel, Entity getEntity, MinecraftServer getServer) {
    public RegistryAccess registryAccess() { return getServer.registryAccess(); }
    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (getEntity instanceof ServerPlayer player) return player;
        throw new CommandSyntaxException(() -> "A player is required to run this command here", null, -1);
    }
    public boolean hasPermission(int level) { return permissionLevel >= level; }
    /**
     * informAdmins is ignored, so the message only goes to this source; the game may also relay it
     * to operators.
     */
    public void sendSuccess(Supplier<Component> message, boolean informAdmins) { output.accept(message.get()); }
    public void sendFailure(Component message) { output.accept(Component.empty().append(message).withStyle(ChatFormatting.RED)); }
    public void sendSystemMessage(Component message) { output.accept(message); }
}
