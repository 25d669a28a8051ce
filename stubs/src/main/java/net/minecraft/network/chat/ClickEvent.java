// Stand-in for the game's chat click action (net.minecraft), written from this mod's calls.
package net.minecraft.network.chat;
public sealed interface ClickEvent {
    String action();
    String value();
    record RunCommand(String value) implements ClickEvent {
        public String action() { return "run_command"; }
    }
    record CopyToClipboard(String value) implements ClickEvent {
        public String action() { return "copy_to_clipboard"; }
    }
}
