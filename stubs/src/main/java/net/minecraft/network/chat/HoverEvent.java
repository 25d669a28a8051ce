// Stand-in for the game's chat hover content (net.minecraft), written from this mod's calls.
package net.minecraft.network.chat;
public sealed interface HoverEvent {
    record ShowText(Component value) implements HoverEvent {}
}
