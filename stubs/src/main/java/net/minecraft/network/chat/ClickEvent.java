// Stand-in for the game's chat click action (net.minecraft), written from this mod's calls.
package net.minecraft.network.chat;

/** What clicking a piece of chat does. */
public sealed interface ClickEvent {
    String action();

    String value();

    record RunCommand(String command) implements ClickEvent {
        @Override public String action() { return "run_command"; }

        @Override public String value() { return command; }
    }

    record CopyToClipboard(String value) implements ClickEvent {
        @Override public String action() { return "copy_to_clipboard"; }
    }
}
