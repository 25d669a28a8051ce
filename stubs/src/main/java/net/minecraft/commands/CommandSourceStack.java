// Stand-in for the game's command source (net.minecraft), written from this mod's calls.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.function.Consumer;
import java.util.function.Supplier;
import net.minecraft.ChatFormatting;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import org.jspecify.annotations.Nullable;

/** Who runs a command (the entity, if any), where, with which permission level, and where its chat lines go (e.g. a console). */
public record CommandSourceStack(Consumer<Component> output, Vec3 getPosition, ServerLevel getLevel, int permissionLevel,
                                 @Nullable Entity getEntity, MinecraftServer getServer) {
    public CommandSourceStack withPosition(Vec3 position) {
        return new CommandSourceStack(output, position, getLevel, permissionLevel, getEntity, getServer);
    }

    public RegistryAccess registryAccess() { return getServer.registryAccess(); }

    public @Nullable ServerPlayer getPlayer() { return getEntity instanceof ServerPlayer player ? player : null; }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (getEntity instanceof ServerPlayer player) return player;
        throw new CommandSyntaxException(() -> "A player is required to run this command here", null, -1);
    }

    public boolean hasPermission(int level) { return permissionLevel >= level; }

    /** Sends a line to the output; the flag (telling other operators too) has no effect here. */
    public void sendSuccess(Supplier<Component> message, boolean informAdmins) { output.accept(message.get()); }

    /** Sends a line in red. */
    public void sendFailure(Component message) { output.accept(Component.empty().append(message).withStyle(ChatFormatting.RED)); }

    public void sendSystemMessage(Component message) { output.accept(message); }
}
