// Stand-in for the game's chat style (net.minecraft), written from this mod's calls.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;
import org.jspecify.annotations.Nullable;

/** The look and actions of a piece of chat; null means inherited from the parent. */
public record Style(@Nullable ChatFormatting color, @Nullable Boolean bold, @Nullable Boolean italic, @Nullable Boolean underlined,
                    @Nullable ClickEvent clickEvent, @Nullable HoverEvent hoverEvent) {
    public static final Style EMPTY = new Style(null, null, null, null, null, null);

    public @Nullable ClickEvent getClickEvent() { return clickEvent; }

    public @Nullable HoverEvent getHoverEvent() { return hoverEvent; }

    public Style withColor(@Nullable ChatFormatting color) { return new Style(color, bold, italic, underlined, clickEvent, hoverEvent); }

    public Style withUnderlined(@Nullable Boolean underlined) { return new Style(color, bold, italic, underlined, clickEvent, hoverEvent); }

    public Style withClickEvent(@Nullable ClickEvent clickEvent) { return new Style(color, bold, italic, underlined, clickEvent, hoverEvent); }

    public Style withHoverEvent(@Nullable HoverEvent hoverEvent) { return new Style(color, bold, italic, underlined, clickEvent, hoverEvent); }

    public Style applyFormat(ChatFormatting format) {
        return switch (format) {
            case BOLD -> new Style(color, true, italic, underlined, clickEvent, hoverEvent);
            case ITALIC -> new Style(color, bold, true, underlined, clickEvent, hoverEvent);
            case UNDERLINE -> withUnderlined(true);
            case RESET -> EMPTY;
            default -> format.isColor() ? withColor(format) : this;
        };
    }

    public Style applyTo(Style parent) {
        return new Style(color != null ? color : parent.color, bold != null ? bold : parent.bold, italic != null ? italic : parent.italic,
                underlined != null ? underlined : parent.underlined, clickEvent != null ? clickEvent : parent.clickEvent,
                hoverEvent != null ? hoverEvent : parent.hoverEvent);
    }
}
